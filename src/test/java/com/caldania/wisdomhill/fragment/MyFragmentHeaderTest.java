/*
 * Checks the header on the main screen's pager page at index 2 for a signed-in account, and again
 * after the server has ended that session. The test signs in before building MainActivity,
 * switches the pager, and polls with ServerRule.waitUntil because the header fills in
 * asynchronously. After a logout on the server, a pause and resume of the activity drives the
 * header through another load. That load is expected to clear the stored token, reset the name and
 * coin texts, and start the login screen for a result.
 */
package com.caldania.wisdomhill.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import app.xun.login.activity.SignInTest;
import app.xun.login.activity.ZhihuishanLoginAssistantActivity;
import app.xun.login.api.SimpleApi;
import app.xun.login.userdetail.PersonDetailActivity;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.MainActivity;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentHeaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void headerShowsTheSignedInUserAndResetsWhenTheTokenHasExpired() throws Exception {
        // Signing in before the activity is built means the header's first load already carries a
        // token.
        SignInTest.signIn("lili", "654321");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        final TextView name = (TextView) main.findViewById(R.id.nickNameTv);
        TextView score = (TextView) main.findViewById(R.id.scoreTv);
        // no nickname: the real name
        ServerRule.waitUntil(() -> "李丽".equals(name.getText().toString()));
        assertEquals("40 智慧币", score.getText().toString());
        final ImageView avatar = (ImageView) main.findViewById(R.id.headphotoIv);
        // Picasso hands the image over after a delay
        ServerRule.waitUntil(() -> {
            // Each poll moves the main looper 200 ms of virtual time forward, so image work that
            // is posted with a delay gets to run; without it the drawable would never be replaced.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "PicassoDrawable".equals(avatar.getDrawable().getClass().getSimpleName());
        });
        avatar.performClick();
        assertEquals(PersonDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the session ends on the server, so its token expires (42001)
        SimpleApi.get(app).logout();
        // The logout alone changes nothing on screen; this pause and resume brings the activity
        // back through onResume, where the header is expected to load again and meet the expired
        // token.
        controller.pause().resume();
        ServerRule.waitUntil(() -> "点击登录".equals(name.getText().toString()));
        assertEquals("0 智慧币", score.getText().toString());
        // Beyond resetting the header, the expired token must be removed from preferences.
        assertNull(AccessTokenPreferencesDao.get(app));
        // The login screen is expected to be started for a result, so it is read from the
        // for-result queue.
        assertEquals(ZhihuishanLoginAssistantActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
