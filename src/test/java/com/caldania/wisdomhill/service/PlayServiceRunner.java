package com.caldania.wisdomhill.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.activity.StoryDetailActivity;
import com.caldania.wisdomhill.utils.UrlUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Does what Android does with the app's startService calls: each intent for PlayService reaches
 * one running PlayService, in order; the others (e.g. DictationService's) are kept in others.
 * MediaPlayer plays nothing here: media(...) registers what a test plays with Robolectric's shadow.
 */
public class PlayServiceRunner {

    public final List<Intent> others = new ArrayList<>();
    private ServiceController<PlayService> controller;
    private int startId;

    /** A streamed mp3 of the stand-in server, or a local file path, lasting durationMs. */
    public static void media(String mp3OrPath, int durationMs) {
        String source = mp3OrPath.startsWith("/mp3/") ? UrlUtils.getUrl(mp3OrPath) : mp3OrPath;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source),
                new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    /** Opens a category's story list from the server and waits for its rows. */
    public static ActivityController<StoryDetailActivity> storyList(String categoryId) {
        Intent intent = new Intent().putExtra(StoryDetailActivity.EXTRA_TITLE, "故事")
                .putExtra(StoryDetailActivity.EXTRA_CATEGORY_ID, categoryId);
        ActivityController<StoryDetailActivity> list = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup();
        final RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        ServerRule.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Taps the story at position in a category's list. */
    public static ActivityController<StoryDetailActivity> tapStory(String categoryId, int position) {
        return tap(storyList(categoryId), position);
    }

    /** Taps the row at position of the screen's list, once it is there. */
    public static <T extends Activity> ActivityController<T> tap(ActivityController<T> screen, int position) {
        final RecyclerView rv = screen.get().findViewById(R.id.recyclerView);
        ServerRule.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        rv.getChildAt(position).performClick();
        return screen;
    }

    /** Opens the player the way the screen asked, then lets it prepare and play. */
    public PlayerActivity openPlayer(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        play(200);
        return player;
    }

    /** Delivers the started-service intents until none is left, idling the main looper. */
    public PlayService run() {
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent == null) {
                return controller == null ? null : controller.get();
            }
            if (!PlayService.class.getName().equals(intent.getComponent().getClassName())) {
                others.add(intent);
            } else {
                if (controller == null) {
                    controller = Robolectric.buildService(PlayService.class).create();
                }
                controller.withIntent(intent).startCommand(0, ++startId);
            }
        }
    }

    /** Lets ms of playing time pass in 100 ms steps, with the service's own thread kept up. */
    public void play(int ms) {
        run();
        for (int t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().equals(PlayService.class.getSimpleName())) {
                    shadowOf(looper).idle();
                }
            }
            run();
        }
    }
}
