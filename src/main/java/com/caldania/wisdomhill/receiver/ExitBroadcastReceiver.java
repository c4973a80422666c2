/*
 * On any broadcast it gets, logs a debug line and passes the context to MainActivity.startForExit,
 * whatever the intent holds.
 */
package com.caldania.wisdomhill.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caldania.wisdomhill.activity.MainActivity;

public class ExitBroadcastReceiver extends BroadcastReceiver {

    public ExitBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AA","能接到退出广播");
        MainActivity.startForExit(context);
    }
}
