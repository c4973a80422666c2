/*
 * Tests the recent-plays screen. The test saves play records for stories, opens the screen from
 * the main screen's recent button and waits for its rows to load. It then checks their order and
 * play counts, and checks that tapping a row starts the player with the whole list and that row's
 * index.
 */
package com.caldania.wisdomhill.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.dao.RecentPlayStoryDao;
import com.caldania.wisdomhill.tables.PlayInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentPlayActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Saves one play record for a story and then sleeps 5 ms. The pause keeps consecutive records
     * from sharing the same clock reading.
     */
    private static void played(String storyId) throws InterruptedException {
        PlayInfo playInfo = new PlayInfo();
        playInfo.setStoryId(storyId);
        RecentPlayStoryDao.save(playInfo);
        Thread.sleep(5);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recentPlaysListedNewestFirstWithTheirCountsAndPlayedFromTheList() throws Exception {
        // Story 1 is played twice and story 2 once, and the last play is of story 1. So story 1
        // heads the list with a count of 2, and story 2 follows with a count of 1.
        played("1");
        played("2");
        played("1");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.recentTv).performClick();
        Activity recent = Robolectric.buildActivity(RecentPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) recent.findViewById(R.id.recyclerView);
        // The rows fill in asynchronously, so the test waits until both are present before reading
        // them.
        ServerRule.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("小红帽", text(rows.getChildAt(0), R.id.titleTv));
        assertEquals("2次", text(rows.getChildAt(0), R.id.timesTv));
        assertEquals("丑小鸭", text(rows.getChildAt(1), R.id.titleTv));
        assertEquals("1次", text(rows.getChildAt(1), R.id.timesTv));

        // Tapping the second row starts the player with the full list and index 1. Element 1 of
        // that list is story 2.
        rows.getChildAt(1).performClick();
        Intent play = shadowOf(recent).getNextStartedActivity();
        List<PlayInfo> list = (List<PlayInfo>) play.getSerializableExtra(PlayerActivity.EXTRA_PLAYINFOS);
        assertEquals("2", list.get(1).getStoryId());
        assertEquals(1, play.getIntExtra(PlayerActivity.EXTRA_INDEX, -1));
    }
}
