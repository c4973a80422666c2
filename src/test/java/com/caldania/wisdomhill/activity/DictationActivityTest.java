/*
 * Tests the dictation screen opened from the 小红帽 row of story list 101, with each word set to
 * repeat twice and a media provider that records every prepared source. The screen sends its
 * commands to DictationService as started-service intents; startService() takes the next one and
 * runs it on a single ServiceController, created on the first call and destroyed after each test.
 * idle() advances the main looper through readings and intervals, so the order of clicks,
 * startService() and idle() calls sets what has played.
 */
package com.caldania.wisdomhill.activity;

import static com.caldania.wisdomhill.RecyclerRows.row;
import static com.caldania.wisdomhill.service.PlayServiceRunner.storyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.custom.MasterLayout;
import com.caldania.wisdomhill.preferences.TimesWordRepeatPreferencesDao;
import com.caldania.wisdomhill.service.DictationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictationActivityTest {

    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Sources in the order the player prepared them; each reading of a word adds one entry.
     */
    private final List<DataSource> played = new ArrayList<>();
    private DictationActivity activity;
    private MasterLayout button;
    private DataSource xiao, hong;
    private ServiceController<DictationService> service;

    /** Opens the dictation of 小红帽 (words 小 and 红) from its row in the 童话故事 list. */
    @Before
    public void openFromTheStoryList() {
        // Two repeats per word, so a full run plays xiao, xiao, hong, hong.
        TimesWordRepeatPreferencesDao.set(app, 2);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Each word's audio lasts 500 ms and is ready after 10 ms.
            return new ShadowMediaPlayer.MediaInfo(500, 10);
        });
        xiao = DataSource.toDataSource(server.url() + "/zi/mp3/xiao3.mp3");
        hong = DataSource.toDataSource(server.url() + "/zi/mp3/hong2.mp3");
        // Builds the story list for category 101 and waits until its 小红帽 row appears before using
        // its dictation button.
        StoryDetailActivity stories = storyList("101").get();
        final RecyclerView list = (RecyclerView) stories.findViewById(R.id.recyclerView);
        ServerRule.waitUntil(() -> row(list, R.id.titleTv, "小红帽") != null);
        row(list, R.id.titleTv, "小红帽").findViewById(R.id.btn_dictation).performClick();
        activity = Robolectric.buildActivity(DictationActivity.class,
                shadowOf(stories).getNextStartedActivity()).setup().get();
        button = (MasterLayout) activity.findViewById(R.id.MasterLayout01);
    }

    @Test
    public void eachWordIsReadTwiceInOrderWithTheIntervalBetweenUntilTheDictationIsFinished() {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Tapping a word opens the stroke lookup for it; only the intent is checked.
        row(grid, R.id.wordTv, "红").performClick();
        Intent lookup = shadowOf(activity).getNextStartedActivity();
        assertEquals("红", lookup.getStringExtra(BiShunActivity.EXTRA_WORD));

        button.performClick();
        startService();
        // After one second only the first reading of 小 has played, and the state text is shown.
        idle(1000);
        assertEquals(Arrays.asList(xiao), played);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stateTv).getVisibility());
        // Two more seconds bring the second reading of 小.
        idle(2000);
        assertEquals(Arrays.asList(xiao, xiao), played);
        // Twenty seconds cover both readings of 红 and the end of the dictation.
        idle(20000);
        assertEquals(Arrays.asList(xiao, xiao, hong, hong), played);
        assertEquals("state_completed", DictationService.state);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, button.flg_frmwrk_mode);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("小红帽 听写完成",
                shadowOf(notifications).getNotification(0).extras.getString("android.title"));
        // A click in mode 3 brings the button back to mode 1.
        button.performClick();
        assertEquals(1, button.flg_frmwrk_mode);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppingInThePauseEndsTheDictationWithoutANextWord() {
        button.performClick();
        startService();
        idle(1000);
        // A click during the pause after the first reading sends a stop command, which must also
        // be handed to the service.
        button.performClick();
        startService();
        idle(20000);
        assertEquals(Arrays.asList(xiao), played);
        assertEquals(1, button.flg_frmwrk_mode);
        assertEquals(View.GONE, activity.findViewById(R.id.stateTv).getVisibility());
        // The reopened screen, built from the same intent, is also expected in mode 1.
        DictationActivity reopened = Robolectric.buildActivity(DictationActivity.class, activity.getIntent()).setup().get();
        idle(100);
        assertEquals(1, ((MasterLayout) reopened.findViewById(R.id.MasterLayout01)).flg_frmwrk_mode);
    }

    @Test
    public void shuffledWordsKeepTheirRepeatsTogether() {
        // The shuffle click sends its own command, so it is handed over before the start command,
        // as startService takes commands in the order sent.
        activity.findViewById(R.id.shuffleIv).performClick();
        assertEquals("随机听写模式开启", ShadowToast.getTextOfLatestToast());
        startService();
        button.performClick();
        startService();
        idle(20000);
        assertEquals(4, played.size());
        // The order of the words is random, so only the pairing of repeats and the set of words
        // are checked.
        assertEquals(played.get(0), played.get(1));
        assertEquals(played.get(2), played.get(3));
        assertTrue(played.containsAll(Arrays.asList(xiao, hong)));
        activity.findViewById(R.id.shuffleIv).performClick();
        startService();
        // Turning shuffle off again clears the service's static flag.
        assertEquals(false, DictationService.needShuffle);
    }

    @After
    public void destroyService() {
        // Only tests that handed over a command have a service to destroy.
        if (service != null) {
            service.destroy();
        }
    }

    /** Hands the next command the screen sent to DictationService, created on the first. */
    private void startService() {
        Intent intent;
        // Intents for other services are skipped; each call expects a DictationService command to
        // be pending.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(DictationService.class.getName()));
        if (service == null) {
            service = Robolectric.buildService(DictationService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
