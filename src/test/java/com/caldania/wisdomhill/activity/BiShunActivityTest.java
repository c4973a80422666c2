/*
 * Tests the stroke-order lookup screen reached from the home menu's 笔顺 entry. The setup installs a
 * media-info provider that records every data source the player prepares, so tests can assert
 * which audio the screen loaded. search() types the input, taps the search icon and advances the
 * main looper one second. The tests cover a lookup's fields and its history list (newest first,
 * one row per character, delete on long click), audio prepared without holding the main thread, no
 * lookup thread left after a recreate, and refusal of empty input.
 */
package com.caldania.wisdomhill.activity;

import static com.caldania.wisdomhill.RecyclerRows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class BiShunActivityTest {

    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every prepared data source in order, filled by the provider installed in the setup; the
     * audio test replaces that provider, so nothing is recorded there.
     */
    private final List<DataSource> prepared = new ArrayList<>();
    /**
     * Kept so a test can recreate the activity.
     */
    private ActivityController<BiShunActivity> controller;
    private BiShunActivity activity;
    private RecyclerView history;

    /** Opens the lookup from the 笔顺 entry of the 首页 menu; it shows the bundled 好. */
    @Before
    public void openFromTheHomeMenu() {
        // MediaInfo(600, 0) gives 600 ms of audio that is ready without delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            prepared.add(source);
            return new ShadowMediaPlayer.MediaInfo(600, 0);
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // row finds the menu row whose iconTv reads 笔顺.
        row((RecyclerView) main.findViewById(R.id.menuRv), R.id.iconTv, "笔顺").performClick();
        controller = Robolectric.buildActivity(BiShunActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        history = (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void aCharacterIsLookedUpKeptInTheHistorySearchedAgainFromItAndDeleted() {
        assertEquals("查笔顺", activity.getTitle());
        assertTrue(text(R.id.detailTv).startsWith("好"));
        // The input is padded with an ASCII space and a full-width space, and the results below
        // are those for 红, so the lookup trims both.
        search(" 红　");
        // The stroke GIF set as background is waited on as the sign that the lookup has arrived.
        ServerRule.waitUntil(() -> activity.findViewById(R.id.gifview).getBackground() instanceof GifDrawable);
        assertEquals("6", text(R.id.bihuaCountTv));
        assertEquals("纟", text(R.id.bushouTv));
        assertEquals("左右结构", text(R.id.structTv));
        assertEquals("红：像鲜血的颜色。", text(R.id.detailTv));
        DataSource hao = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.hao3);
        // Opening prepared the bundled 好 sound, and the lookup prepared the server's mp3 for 红, in
        // that order and nothing more.
        assertEquals(Arrays.asList(hao, DataSource.toDataSource(server.url() + "/zi/mp3/hong2.mp3")), prepared);
        ImageView voice = (ImageView) activity.findViewById(R.id.vocieIv);
        voice.performClick();
        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());

        search("小");
        ServerRule.waitUntil(() -> text(R.id.bihuaCountTv).equals("3"));
        // the newest first
        assertEquals(row(history, R.id.wordTv, "小"), history.getChildAt(0));
        row(history, R.id.wordTv, "红").performClick();
        ServerRule.waitUntil(() -> text(R.id.bihuaCountTv).equals("6"));
        // a character looked up again keeps its one row
        search("小");
        ServerRule.waitUntil(() -> text(R.id.bihuaCountTv).equals("3"));
        // Two rows, 小 and 红, after three lookups.
        assertEquals(2, history.getAdapter().getItemCount());

        row(history, R.id.wordTv, "红").performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除【红】字的查询历史?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion only reaches the list after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row(history, R.id.wordTv, "红"));
        // History rows are TextViews themselves, so the child is cast directly.
        assertEquals("小", ((TextView) history.getChildAt(0)).getText().toString());
    }

    @Test
    public void theWordsAudioLoadsWithoutHoldingTheScreenAndPlaysOnceReady() {
        // A 10000 ms preparation delay replaces the setup's provider, so this test records no
        // sources.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 10000));
        long asked = SystemClock.uptimeMillis();
        search("红");
        ServerRule.waitUntil(() -> text(R.id.detailTv).equals("红：像鲜血的颜色。"));
        // the main thread was not held for the audio's ten seconds of preparing
        assertTrue(SystemClock.uptimeMillis() - asked < 10000);
        ImageView voice = (ImageView) activity.findViewById(R.id.vocieIv);
        voice.performClick();
        // While the audio is still preparing, a click does not start the speaker animation.
        assertFalse(((AnimationDrawable) voice.getDrawable()).isRunning());
        // Ten seconds of idling lets preparation finish, so the next click plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        voice.performClick();
        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());
    }

    @Test
    public void turningTheScreenLeavesNoLookupThreadBehind() {
        // The count is taken first because other threads with that name may already exist; getting
        // back to the same count after the recreate shows the old screen's thread ended.
        int threads = lookupThreads();
        controller.recreate();
        ServerRule.waitUntil(() -> lookupThreads() == threads);
    }

    @Test
    public void anEmptySearchIsRefused() {
        // Empty input only shows a toast and adds no history row.
        search("");
        assertEquals("请先输入要查询的汉字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history.getAdapter().getItemCount());
    }

    private void search(String input) {
        ((TextView) activity.findViewById(R.id.inputEt)).setText(input);
        activity.findViewById(R.id.iv_search).performClick();
        // One second lets posted work and short timers run before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Counts live threads named BiShunFragment across the whole JVM.
     */
    private static int lookupThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("BiShunFragment")) {
                count++;
            }
        }
        return count;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
