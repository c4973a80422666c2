/*
 * Reads the url and notification id from the bundle first, then branches on the JPush action. A
 * received notification becomes a NotifyInfo saved through PushNotificationDao. An opened one is
 * marked read by id and rebroadcast. Only these two paths go on to send the local refresh
 * broadcast.
 */
package com.caldania.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush's notification broadcasts. A received notification is stored and the open list told; an
 * opened one is marked read and handed on as ACTION_NOTIFICATION_OPENED with its page in extra_url.
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_OPENED = "com.caldania.push.PushReceiver.ACTION_NOTIFICATION_OPENED";
    public static final String EXTRA_URL = "extra_url";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast with no extras is ignored before any parsing.
        if (bundle == null) {
            return;
        }
        // Both values are read before the action is checked. A bundle without the id gives
        // getInt's default of 0.
        String url = getUrl(bundle.getString(JPushInterface.EXTRA_EXTRA));
        int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            NotifyInfo notifyInfo = new NotifyInfo(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    bundle.getString(JPushInterface.EXTRA_ALERT), url, bundle.getString(JPushInterface.EXTRA_PUSH_ID),
                    notificationId, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            PushNotificationDao.save(context, notifyInfo);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            PushNotificationDao.read(context, notificationId);
            Intent opened = new Intent(ACTION_NOTIFICATION_OPENED);
            // setPackage limits the rebroadcast to receivers in this app's own package.
            opened.setPackage(context.getPackageName());
            opened.putExtra(EXTRA_URL, url);
            context.sendBroadcast(opened);
        } else {
            // Any other JPush action returns here, so no refresh broadcast is sent for it.
            return;
        }
        // A LocalBroadcastManager broadcast reaches only receivers registered in this process for
        // NotificationListFragment.ACTION.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(NotificationListFragment.ACTION));
    }

    /**
     * The page address in the notification's extras ({"url": ...}), or null.
     */
    private static String getUrl(String extra) {
        // A null or empty extras string gives null without parsing.
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        try {
            // With null as the fallback, a missing "url" key gives null. Malformed JSON also ends
            // in null, through the catch.
            return new JSONObject(extra).optString("url", null);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
