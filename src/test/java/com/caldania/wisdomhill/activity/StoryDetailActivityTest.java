/*
 * Tests the story-list screen of a category. open starts it the way other screens do, through
 * StoryDetailActivity.start from a plain host activity, and waits for the loading bar to hide. One
 * test checks the story count and loving the category. The other checks that a story without audio
 * hides its download and dictation buttons and opens as a web page.
 */
package com.caldania.wisdomhill.activity;

import static com.caldania.wisdomhill.activity.CategoryActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.dao.LovedCategoryDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryDetailActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The story list of a category, opened as a leaf category, a banner or a loved category opens it. */
    static StoryDetailActivity open(String title, String categoryId) {
        // A bare Activity serves as the caller of start. The intent it started then builds the
        // screen under test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoryDetailActivity.start(host, title, categoryId);
        final StoryDetailActivity activity = Robolectric
                .buildActivity(StoryDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Loading is asynchronous. A hidden loading bar marks the list as loaded.
        ServerRule.waitUntil(() -> activity.findViewById(R.id.loadingPb).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void aStoryListCountsItsStoriesAndItsCategoryIsLovedAndUnloved() {
        StoryDetailActivity activity = open("童话故事", "101");
        // Category 101 holds two stories, which the subtitle shows as its count.
        assertEquals("共2集", activity.getSupportActionBar().getSubtitle());

        // The love item toggles category 101 in LovedCategoryDao and shows the filled icon while
        // it is loved. A second click removes the category again.
        shadowOf(activity).clickMenuItem(R.id.action_love);
        assertTrue(LovedCategoryDao.isHave("101"));
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(activity.loveMi.getIcon()).getCreatedFromResId());
        shadowOf(activity).clickMenuItem(R.id.action_love);
        assertFalse(LovedCategoryDao.isHave("101"));
    }

    @Test
    public void aStoryWithoutAudioOffersNoDownloadNorDictationAndOpensAsItsPage() {
        // Category 1021's first story has no audio. Tapping its row opens the story's page in
        // WebViewActivity, and the row hides both the download and the dictation buttons.
        StoryDetailActivity activity = open("中国寓言", "1021");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        tap(list, 0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.btn_list_item_story_detail_download).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_dictation).getVisibility());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address is the test server's address followed by the story's page path, and the
        // story id goes along as its own extra.
        assertEquals(server.url() + "/lite/s4.html", page.getStringExtra("extra_url"));
        assertEquals("4", page.getStringExtra("extra_story_id"));
    }
}
