package com.caldania.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final List<Intent> heard = new ArrayList<>();

    private final BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            heard.add(intent);
        }
    };

    /** A notification broadcast the way JPush hands it to the app. */
    private void jpush(String action, int notificationId) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新故事上线");
        intent.putExtra("cn.jpush.android.ALERT", "快来听听小熊的故事");
        intent.putExtra("cn.jpush.android.EXTRA", "{\"url\":\"http://www.app.example/news/7.html\"}");
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", notificationId);
        intent.putExtra("cn.jpush.android.MSG_ID", "m" + notificationId);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReceivedNotificationIsListedUnreadThenOpenedReadAndPassedOn() {
        LocalBroadcastManager.getInstance(context).registerReceiver(listener,
                new IntentFilter(NotificationListFragment.ACTION));
        context.registerReceiver(listener, new IntentFilter(PushReceiver.ACTION_NOTIFICATION_OPENED));

        jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", 7);
        List<NotifyInfo> stored = PushNotificationDao.query(context);
        assertEquals(1, stored.size());
        assertEquals("新故事上线", stored.get(0).getTitle());
        assertEquals("快来听听小熊的故事", stored.get(0).getContent());
        assertEquals("http://www.app.example/news/7.html", stored.get(0).getUrl());
        assertFalse(stored.get(0).isRead());
        assertEquals(1, PushNotificationDao.getUnReadCount(context));
        assertEquals(NotificationListFragment.ACTION, heard.get(0).getAction());

        jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", 7);
        assertTrue(PushNotificationDao.query(context).get(0).isRead());
        assertEquals(0, PushNotificationDao.getUnReadCount(context));
        Intent opened = null;
        for (Intent intent : heard) {
            if (PushReceiver.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                opened = intent;
            }
        }
        assertEquals("http://www.app.example/news/7.html", opened.getStringExtra("extra_url"));
    }
}
