/*
 * Robolectric tests of PlayerActivity, driven through PlayServiceRunner while ServerRule serves
 * the story data. The static media call registers a fake audio path and its length in
 * milliseconds. tapStory, storyList and tap open a list and pick a story, openPlayer builds the
 * player screen from what the list started, and service.play lets playback time pass. Each test
 * then reads the screen's texts, toasts, seek bar and play icon to check the titles, stepping,
 * pausing, seeking, play modes, A-B repeat, recreation, the menu, the swipe-up gesture and playing
 * a user's own file.
 */
package com.caldania.wisdomhill.activity;

import static com.caldania.wisdomhill.service.PlayServiceRunner.media;
import static com.caldania.wisdomhill.service.PlayServiceRunner.storyList;
import static com.caldania.wisdomhill.service.PlayServiceRunner.tap;
import static com.caldania.wisdomhill.service.PlayServiceRunner.tapStory;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.dao.LovedStoryDao;
import com.caldania.wisdomhill.service.PlayServiceRunner;
import com.caldania.wisdomhill.tables.LocalFolder;
import com.caldania.wisdomhill.tables.LocalUrl;
import com.caldania.wisdomhill.utils.UrlUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The helpers below call play on this runner after every action, so the player has simulated
     * time to react before a test asserts anything.
     */
    private final PlayServiceRunner service = new PlayServiceRunner();

    /**
     * Reads the visible text of a view as a String. The id must name a TextView, or the cast
     * throws.
     */
    private static String text(PlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource the play button's image was created from, so tests can compare
     * it with resource ids. The pause icon shows while a story plays, and the play arrow shows
     * while it is paused or stopped.
     */
    private static int playIcon(PlayerActivity player) {
        return shadowOf(((ImageView) player.findViewById(R.id.mPlayBtn)).getDrawable()).getCreatedFromResId();
    }

    /**
     * After the click, 200 ms of play lets the player's handlers run and refresh the screen before
     * the caller checks it.
     */
    private void click(PlayerActivity player, int id) {
        player.findViewById(id).performClick();
        service.play(200);
    }

    @Test
    public void storiesOfTheServerPlayFromTheSecondThenStepPauseAndSeek() {
        // Both stories last 60 s. Index 1 taps the second story of category 101, so the player
        // opens on the last of the two.
        media("/mp3/s1.mp3", 60000);
        media("/mp3/s2.mp3", 60000);
        PlayerActivity player = service.openPlayer(tapStory("101", 1).get());
        assertEquals("丑小鸭", text(player, R.id.mSongNameTv));
        assertEquals("童话故事", text(player, R.id.mAlbumNameTv));
        assertEquals("在线播放", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle());
        assertEquals(R.drawable.ic_pause_white_48dp, playIcon(player));

        // From the last story, next stays put and only shows a toast. Previous then moves to the
        // first story, and previous again at the first story shows the other toast.
        click(player, R.id.btn_player_next);
        assertEquals("已经是最后一首", ShadowToast.getTextOfLatestToast());
        click(player, R.id.btn_player_pre);
        assertEquals("小红帽", text(player, R.id.mSongNameTv));
        click(player, R.id.btn_player_pre);
        assertEquals("这就是第一首", ShadowToast.getTextOfLatestToast());

        SeekBar seekBar = player.findViewById(R.id.mSeekBar);
        // The seek bar's maximum is the track length in milliseconds, 60000 here.
        assertEquals(60000, seekBar.getMax());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Wrapping the progress change in start and stop tracking makes the listener treat it as a
        // user drag. The seek lands at 30000, and 1500 ms more of play gives 31500 ms, which shows
        // as "00:31".
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(30000);
        drag.onStopTrackingTouch(seekBar);
        service.play(1500);
        assertEquals("00:31", text(player, R.id.mPlayingTimeTv));

        // Pausing swaps the icon to the play arrow. Three more seconds of play leave the time at
        // "00:31", because the clock does not move while paused.
        click(player, R.id.mPlayBtn);
        assertEquals(R.drawable.ic_play_arrow_white_48dp, playIcon(player));
        service.play(3000);
        assertEquals("00:31", text(player, R.id.mPlayingTimeTv));
    }

    @Test
    public void sequentialModeGoesOnAndStopsAtTheLastWhileSingleModeRepeats() {
        // Both tracks last 3 s. Play-all from the list starts with the first story, and 3 s later
        // the second one follows. When the second ends after another 3 s, the icon falls back to
        // the play arrow because sequential mode stops at the last story.
        media("/mp3/s1.mp3", 3000);
        media("/mp3/s2.mp3", 3000);
        StoryDetailActivity list = storyList("101").get();
        shadowOf(list).clickMenuItem(R.id.action_play_all);
        PlayerActivity player = service.openPlayer(list);
        assertEquals("小红帽", text(player, R.id.mSongNameTv));
        service.play(3000);
        assertEquals("丑小鸭", text(player, R.id.mSongNameTv));
        service.play(3000);
        assertEquals(R.drawable.ic_play_arrow_white_48dp, playIcon(player));

        // One tap on the mode button switches to single mode, which its toast names. After
        // pressing play, 3 s later the same story is still shown with the pause icon, so it
        // repeated instead of stopping.
        click(player, R.id.playModeIv);
        assertEquals("单曲播放", ShadowToast.getTextOfLatestToast());
        click(player, R.id.mPlayBtn);
        service.play(3000);
        assertEquals("丑小鸭", text(player, R.id.mSongNameTv));
        assertEquals(R.drawable.ic_pause_white_48dp, playIcon(player));
    }

    /**
     * Sends a down, move and up gesture along the middle of the view, with event times of 0, 10
     * and 20 ms.
     */
    private static void drag(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void abRepeatSeeksBackToAUntilItIsTurnedOffOrTheStoryChanges() {
        // The tracks last 20 s. After 10 s of the first one, repeat is switched on, which puts A
        // at 10 s and shows the A-B bar.
        media("/mp3/s1.mp3", 20000);
        media("/mp3/s2.mp3", 20000);
        PlayerActivity player = service.openPlayer(tapStory("101", 0).get());
        service.play(10000);
        click(player, R.id.repeatCtv);
        assertEquals("复读模式启动", ShadowToast.getTextOfLatestToast());
        View ab = ((ViewGroup) player.findViewById(R.id.abLl)).getChildAt(0);
        assertEquals(View.VISIBLE, ab.getVisibility());
        // B's thumb, from the end of the track to three quarters of it (15 s); A stays at 10 s
        float r = 12 * player.getResources().getDisplayMetrics().density;
        // The usable track for a thumb runs from r to width minus r. Three quarters of the span is
        // therefore r + 0.75 × (width − 2r). For example, with a width of 400 px and r of 12 px,
        // that is 12 + 0.75 × 376 = 294 px, which marks 15 s of a 20 s story.
        drag(ab, ab.getWidth() - r, r + 0.75f * (ab.getWidth() - 2 * r));
        // Without repeat, 6 s from 10 s would reach 16 s. Reaching B at 15 s sends playback back
        // to A, so the progress must lie in [10000, 15000).
        service.play(6000);
        SeekBar seekBar = player.findViewById(R.id.mSeekBar);
        assertTrue(seekBar.getProgress() >= 10000 && seekBar.getProgress() < 15000);

        // Turning repeat off hides the bar. Another 5 s then carry playback past 15 s.
        click(player, R.id.repeatCtv);
        assertEquals(View.GONE, ab.getVisibility());
        service.play(5000);
        assertTrue(seekBar.getProgress() > 15000);
        // the next story starts without it
        click(player, R.id.repeatCtv);
        assertEquals(View.VISIBLE, ab.getVisibility());
        // Stepping to the next story hides the bar again, because repeat does not carry over.
        click(player, R.id.btn_player_next);
        assertEquals(View.GONE, ab.getVisibility());
    }

    @Test
    public void aRecreatedScreenGoesOnWithTheStoryAndItsRepeatButtonTurnsTheRepeatOff() {
        media("/mp3/s1.mp3", 20000);
        // The player is built straight from the intent the tapped list started, rather than
        // through openPlayer, so its controller can recreate the screen later.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(tapStory("101", 0).get()).getNextStartedActivity()).setup();
        service.play(10000);
        click(controller.get(), R.id.repeatCtv);
        // Repeat was switched on at 10 s, before the screen is recreated. After recreation the
        // progress has not fallen back below 10 s, and the A-B bar is still showing.
        PlayerActivity player = controller.recreate().get();
        service.play(200);
        assertTrue(((SeekBar) player.findViewById(R.id.mSeekBar)).getProgress() >= 10000);
        View ab = ((ViewGroup) player.findViewById(R.id.abLl)).getChildAt(0);
        assertEquals(View.VISIBLE, ab.getVisibility());

        // Clearing the toasts first means the count below covers only this one click. Turning
        // repeat off from the recreated screen hides the bar and shows no toast.
        ShadowToast.reset();
        click(player, R.id.repeatCtv);
        assertEquals(View.GONE, ab.getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void menuLovesTheStoryGoesToItsAlbumSharesAndASwipeUpReadsIt() {
        media("/mp3/s1.mp3", 60000);
        PlayerActivity player = service.openPlayer(tapStory("101", 0).get());
        Menu menu = ((Toolbar) player.findViewById(R.id.toolbar)).getMenu();
        // The love item toggles the story with id "1" in LovedStoryDao and changes its title. A
        // second click removes the story again.
        shadowOf(player).clickMenuItem(R.id.action_love);
        assertTrue(LovedStoryDao.isHave("1"));
        assertEquals("已喜欢", menu.findItem(R.id.action_love).getTitle());
        shadowOf(player).clickMenuItem(R.id.action_love);
        assertFalse(LovedStoryDao.isHave("1"));

        // The more item opens the story list of the story's category, 101.
        shadowOf(player).clickMenuItem(R.id.action_more);
        Intent album = shadowOf(player).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("101", album.getStringExtra(StoryDetailActivity.EXTRA_CATEGORY_ID));

        shadowOf(player).clickMenuItem(R.id.action_shares);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // A vertical swipe from y 500 up to y 150 over 40 ms opens WebViewActivity on the story's
        // reading page.
        long now = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 500, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 350, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 200, 150, 0));
        Intent read = shadowOf(player).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(UrlUtils.getUrl("/lite/s1.html"), read.getStringExtra("extra_url"));
    }

    @Test
    public void aFileOfTheUsersPlaysByItsPathWithTheStoryItemsHidden() {
        // The registered media path is the file's folder path joined with its name, as saved on
        // the LocalUrl below.
        media("/sdcard/music/儿歌.mp3", 60000);
        LocalFolder folder = new LocalFolder("儿歌");
        // The folder is saved first so the file can point to it. Its id then goes into the folder
        // screen's intent.
        folder.save();
        LocalUrl file = new LocalUrl();
        file.setName("儿歌.mp3");
        file.setPath("/sdcard/music");
        file.setFile(true);
        file.setLocalFolder(folder);
        file.save();
        Intent intent = new Intent().putExtra(LocalFolderDetailActivity.EXTRA_LOCAL_FOLDER_ID, folder.getId());
        // Tapping row 0 of the folder screen plays the file. The title is the file name and the
        // toolbar shows the local-play title.
        PlayerActivity player = service.openPlayer(
                tap(Robolectric.buildActivity(LocalFolderDetailActivity.class, intent).setup(), 0).get());
        assertEquals("儿歌.mp3", text(player, R.id.mSongNameTv));
        assertEquals(R.drawable.ic_pause_white_48dp, playIcon(player));
        assertEquals("本地播放", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle());
        Menu menu = ((Toolbar) player.findViewById(R.id.toolbar)).getMenu();
        // None of the story actions (love, download, share, more) is visible for a user's file.
        for (int id : new int[]{R.id.action_love, R.id.action_download, R.id.action_shares, R.id.action_more}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        // The guide item finds no reading for a user's file and only shows a toast.
        shadowOf(player).clickMenuItem(R.id.action_gudie);
        assertEquals("没有相应的阅读", ShadowToast.getTextOfLatestToast());
    }
}
