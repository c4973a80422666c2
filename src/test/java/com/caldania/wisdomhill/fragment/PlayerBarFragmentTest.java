/*
 * Plays stories through the mini player bar on the story list and through PlayService's foreground
 * notification, checking that both show the current story and control it. PlayServiceRunner
 * registers media durations, taps a story, opens the player the list asked for, and hands
 * PlayService its intents while virtual time passes. Each service.play(200) after a click lets the
 * service handle the resulting intent before the checks run. The same PlayService instance is then
 * read back for its last foreground notification, whose remote views are inflated and clicked like
 * the bar.
 */
package com.caldania.wisdomhill.fragment;

import static com.caldania.wisdomhill.service.PlayServiceRunner.media;
import static com.caldania.wisdomhill.service.PlayServiceRunner.tapStory;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.activity.StoryDetailActivity;
import com.caldania.wisdomhill.service.PlayService;
import com.caldania.wisdomhill.service.PlayServiceRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerBarFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final PlayServiceRunner service = new PlayServiceRunner();

    /**
     * Fails with a ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void miniBarAndNotificationShowTheStoryAndControlIt() {
        // Both stories of the list are registered, because the next button moves playback from the
        // first to the second.
        media("/mp3/s1.mp3", 60000);
        media("/mp3/s2.mp3", 60000);
        ActivityController<StoryDetailActivity> list = tapStory("101", 0);
        service.openPlayer(list.get());
        // Brings the list back to the foreground, as when returning from the player, so the bar it
        // hosts is checked in its resumed state.
        list.pause().resume();
        service.play(200);
        View bar = list.get().findViewById(R.id.rl_body);
        CheckedTextView playPause = bar.findViewById(R.id.btn_notify_view_play);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("小红帽", text(bar, R.id.tv_notify_album));
        assertEquals("童话故事", text(bar, R.id.tv_notify_song));
        // A checked play/pause button stands for "playing"; the click below must uncheck it once
        // the service has paused.
        assertTrue(playPause.isChecked());

        playPause.performClick();
        service.play(200);
        assertFalse(playPause.isChecked());
        // Next moves from the first story to the second registered one and is expected to resume
        // playing.
        bar.findViewById(R.id.btn_notify_view_next).performClick();
        service.play(200);
        assertEquals("丑小鸭", text(bar, R.id.tv_notify_album));
        assertTrue(playPause.isChecked());
        bar.performClick();
        Intent player = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // Tapping the bar is expected to open the player with no action on the intent, unlike the
        // intent that started playback.
        assertNull(player.getAction());
        PlayerActivity opened = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        service.play(200);
        assertEquals("丑小鸭", text(opened.getWindow().getDecorView(), R.id.mSongNameTv));

        // With no intents left, run() returns the service it built earlier, the one that posted
        // the notification.
        PlayService playService = service.run();
        Notification notification = shadowOf(playService).getLastForegroundNotification();
        // Inflating the notification's remote views gives real views whose buttons can be clicked
        // like the bar's.
        View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("丑小鸭", text(shown, R.id.tv_notify_song));
        assertEquals("童话故事", text(shown, R.id.tv_notify_album));
        shown.findViewById(R.id.btn_notify_view_play).performClick();
        service.play(200);
        // The notification's play button pauses the same playback the bar shows, so the bar's
        // button turns unchecked.
        assertFalse(playPause.isChecked());
        shown.findViewById(R.id.iv_close).performClick();
        service.play(200);
        // The close button is expected to make the service stop itself, not merely pause.
        assertTrue(shadowOf(playService).isStoppedBySelf());
    }
}
