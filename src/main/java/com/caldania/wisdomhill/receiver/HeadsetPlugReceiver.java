/*
 * Marked deprecated, this receiver accepts broadcasts but its onReceive does nothing.
 */
package com.caldania.wisdomhill.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@Deprecated
public class HeadsetPlugReceiver extends BroadcastReceiver {
    public HeadsetPlugReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
