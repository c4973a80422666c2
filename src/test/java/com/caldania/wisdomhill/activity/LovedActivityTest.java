/*
 * Prepares the database by storing the story categories loaded through SimpleApi and marking
 * category 101 and stories 1 and 4 as loved, then opens LovedActivity from the main screen's
 * loveTv. The first pager page lists the loved category and opens its story list. The second page
 * lists both stories: the one with audio starts PlayerActivity with a one-story playlist, and the
 * one without opens its web page.
 */
package com.caldania.wisdomhill.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.dao.LovedCategoryDao;
import com.caldania.wisdomhill.dao.LovedStoryDao;
import com.caldania.wisdomhill.tables.PlayInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LovedActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void lovedCategoriesAndStoriesListedAndOpened() throws Exception {
        // the 故事 screen caches its categories; the category and two stories (one without audio) are loved
        CategoryDao.saveAll(SimpleApi.get(RuntimeEnvironment.getApplication()).loadBlocks("story").getDatas(), "story");
        LovedCategoryDao.save("101");
        LovedStoryDao.save("1");
        LovedStoryDao.save("4");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.loveTv).performClick();
        Activity loved = Robolectric.buildActivity(LovedActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) loved.findViewById(R.id.pager);

        RecyclerView categories = (RecyclerView) pager.findViewById(R.id.recyclerView);
        // Rows are counted as laid-out child views, which only exist after the async load fills
        // the list.
        ServerRule.waitUntil(() -> categories.getChildCount() == 1);
        assertEquals("童话故事", ((TextView) categories.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        categories.getChildAt(0).findViewById(R.id.fl_root).performClick();
        Intent detail = shadowOf(loved).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra(StoryDetailActivity.EXTRA_CATEGORY_ID));

        pager.setCurrentItem(1);
        // The stories page's list is found by child index.
        RecyclerView stories = (RecyclerView) pager.getChildAt(1);
        ServerRule.waitUntil(() -> stories.getChildCount() == 2);
        stories.getChildAt(0).performClick();
        Intent play = shadowOf(loved).getNextStartedActivity();
        // The playlist holds only the tapped story, starting at index 0.
        List<PlayInfo> list = (List<PlayInfo>) play.getSerializableExtra(PlayerActivity.EXTRA_PLAYINFOS);
        assertEquals("1", list.get(0).getStoryId());
        assertEquals(1, list.size());
        assertEquals(0, play.getIntExtra(PlayerActivity.EXTRA_INDEX, -1));
        // Story 4 has no audio, so it opens its lite web page instead of the player.
        stories.getChildAt(1).performClick();
        Intent page = shadowOf(loved).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/lite/s4.html", page.getStringExtra("extra_url"));
    }
}
