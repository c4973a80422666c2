/*
 * Feeds the app broadcasts shaped like JPush's, then checks what follows. A received push shows an
 * unread badge on the main screen and an unread row in the notification list. Tapping the row
 * opens the pushed page in a WebView, and on resume the main screen hides the badge again. An
 * opened push is marked read and starts a detail screen; pressing back there starts the main
 * activity. The pushed page's URL is carried in the broadcast's JSON extra and must be the URL
 * each WebView loads.
 */
package com.caldania.push;

import static com.caldania.wisdomhill.download.DownloadsTest.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    /** A notification broadcast the way JPush hands it to the app. */
    private String jpush(String action, int notificationId) {
        String url = server.url() + "/pages/parents.html";
        Intent intent = new Intent(action);
        intent.addCategory(app.getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "家长课堂");
        intent.putExtra("cn.jpush.android.ALERT", "陪孩子一起读书");
        intent.putExtra("cn.jpush.android.EXTRA", "{\"url\":\"" + url + "\"}");
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", notificationId);
        intent.putExtra("cn.jpush.android.MSG_ID", "m" + notificationId);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return url;
    }

    /**
     * Visibility of the unread marker inside the notification button.
     */
    private static int badge(Activity main) {
        return main.findViewById(R.id.notificationBtn).findViewById(R.id.readTv).getVisibility();
    }

    @Test
    public void aReceivedPushIsListedUnreadWithABadgeAndATapShowsItsPage() {
        String url = jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", 7);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, badge(main));

        main.findViewById(R.id.notificationBtn).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        NotificationListActivity inbox = Robolectric.buildActivity(NotificationListActivity.class, list).setup().get();
        RecyclerView recyclerView = (RecyclerView) inbox.findViewById(R.id.recyclerView);
        // A RecyclerView creates no child rows until measured and laid out, so getChildAt(0) needs
        // these two calls.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
        View row = recyclerView.getChildAt(0);
        assertEquals("家长课堂", ((TextView) row.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.unreadV).getVisibility());

        row.performClick();
        Intent detail = shadowOf(inbox).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        NotificationDetailActivity page = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
        // find, from DownloadsTest, locates the WebView in the detail screen's view tree.
        assertEquals(url, shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // The badge is only rechecked when the main screen resumes; after the tap it must be
        // hidden.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, badge(main));
    }

    @Test
    public void anOpenedPushIsMarkedReadAndItsPageShownOverTheApp() {
        // The same id 8 is received and then opened, so the open marks that stored push read and
        // the unread count falls to 0.
        jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", 8);
        String url = jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", 8);
        assertEquals(0, PushNotificationDao.getUnReadCount(app));

        Intent detail = shadowOf(app).getNextStartedActivity();
        // The open path starts the wisdomhill.activity detail screen, a different class from the
        // one the inbox opens.
        assertEquals(com.caldania.wisdomhill.activity.NotificationDetailActivity.class.getName(),
                detail.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(com.caldania.wisdomhill.activity.NotificationDetailActivity.class,
                detail).setup().get();
        assertEquals("消息详细", page.getTitle().toString());
        assertEquals(url, shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // Leaving the detail screen starts MainActivity, so the app is shown beneath the pushed
        // page.
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
