package library.caldania.activity.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import app.xun.api.ThreadHandler;

import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;
import com.caldania.wisdomhill.responseInfo.RegisterResp;

import java.util.ArrayList;
import java.util.List;

import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.handler.MsgUIHandler;
import library.caldania.activity.listener.PraiseStateListener;
import library.caldania.activity.model.LatestWorksInfo;
import com.caldania.wisdomhill.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 33: a vote goes through PraiseHelper's checks to the vote runnables and back to the screen's
 * handler as the like-count messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseHelperTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> messages = new ArrayList<String>();
    private final List<Integer> checks = new ArrayList<Integer>();
    @Rule
    public ServerRule server = new ServerRule();
    private ThreadHandler threadHandler;
    private MsgUIHandler handler;

    @Before
    public void signIn() throws Exception {
        RegisterResp user = app.xun.login.api.SimpleApi.get(context).register("xiaohong", "李小红", "hong@mail.example", "secret1", "secret1", "d9");
        AccessTokenPreferencesDao.set(context, user.getToken());
        UserIdPreferencesDao.set(context, user.getUser());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "d9");
        threadHandler = new ThreadHandler();
        threadHandler.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        handler = new MsgUIHandler(context) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                messages.add(msg.what + ":" + msg.obj);
            }
        };
    }

    @After
    public void stopServer() {
        threadHandler.onDestroy();
    }

    private LatestWorksInfo work(String contestId, String workId) throws Exception {
        for (LatestWorksInfo info : SimpleApi.get(context).latestWorks(contestId, "1", "10", UserIdPreferencesDao.get(context))) {
            if (info.getId().equals(workId)) {
                return info;
            }
        }
        throw new AssertionError("no work " + workId);
    }

    /** As the screens do: the heart is shown changed at once, then the helper checks and sends. */
    private void vote(LatestWorksInfo info, boolean up, int until) throws Exception {
        messages.clear();
        checks.clear();
        info.setVal(up ? LatestWorksInfo.VAL_LOVED : LatestWorksInfo.VAL_SUBTRACT);
        new PraiseHelper(context, threadHandler, handler, new PraiseStateListener() {
            @Override
            public void onActivityOverChecked(int flag, int position, int isLove) {
                checks.add(flag);
            }
        }, info, 0, up ? 0 : 1).startCheck();
        for (int i = 0; i < 500 && messages.size() + checks.size() < until; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aVoteOnARunningContestCountsAndCanBeTakenBack() throws Exception {
        LatestWorksInfo info = work("1", "1002");
        vote(info, true, 3);
        assertEquals("[3]", checks.toString());
        // the new count, then the share screen's gap to the work ranked before (1001, 2 votes)
        assertEquals("[6:2, 8:0]", messages.toString());

        vote(info, false, 2);
        assertEquals("[3]", checks.toString());
        assertEquals("[7:1]", messages.toString());
    }

    @Test
    public void aVoteIsRefusedOnAnEndedContestFromAUsedDeviceAndWhenSignedOut() throws Exception {
        vote(work("2", "1005"), true, 1);
        assertEquals("[0]", checks.toString());
        assertTrue(messages.isEmpty());

        // device-3 has voted for 1002 already: the count goes back and the server's text is shown
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-3");
        vote(work("1", "1002"), true, 3);
        assertEquals("[3]", checks.toString());
        assertEquals("[7:1, 3:这台设备已经投过票了]", messages.toString());
        assertEquals("这台设备已经投过票了", ShadowToast.getTextOfLatestToast());

        AccessTokenPreferencesDao.set(context, null);
        vote(work("1", "1002"), true, 1);
        assertEquals("[1]", checks.toString());
    }
}
