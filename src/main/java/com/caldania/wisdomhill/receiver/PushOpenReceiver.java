/*
 * When a notification-opened push broadcast arrives, opens NotificationDetailActivity as a new
 * task with the extra_url value; other actions are ignored.
 */
package com.caldania.wisdomhill.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caldania.push.PushReceiver;
import com.caldania.wisdomhill.activity.NotificationDetailActivity;

public class PushOpenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (PushReceiver.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The url comes from the intent's extras bundle and is logged at verbose level before
            // being passed on unchanged.
            String url = intent.getExtras().getString("extra_url");
            Log.v("PushOpenReceiver", "onReceive url:" + url);
            NotificationDetailActivity.startWithNewTask(context,"消息详细",url);
        }
    }
}
