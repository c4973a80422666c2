/*
 * Defines an action name and two extra keys built from this class's own names, while onReceive
 * does nothing with any intent it gets.
 */
package com.caldania.wisdomhill.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BufferReceiver extends BroadcastReceiver {
    public static final String ACTION = BufferReceiver.class.getName();
    public static final String EXTRA_SECOND_PROGRESS = BufferReceiver.class.getSimpleName();
    public static final String EXTRA_MAX =  BufferReceiver.class.getSimpleName() + "_max";
    public BufferReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
