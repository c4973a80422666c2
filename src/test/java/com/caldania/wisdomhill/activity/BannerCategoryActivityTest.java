/*
 * Starts BannerCategoryActivity through its static start helper with a title and a category id,
 * then browses the same two-level story tree that CategoryActivityTest covers, reusing its page,
 * names and tap helpers. It checks titles, the hidden banner, the intent for the story list, and
 * that back climbs one level before finishing.
 */
package com.caldania.wisdomhill.activity;

import static com.caldania.wisdomhill.activity.CategoryActivityTest.names;
import static com.caldania.wisdomhill.activity.CategoryActivityTest.page;
import static com.caldania.wisdomhill.activity.CategoryActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BannerCategoryActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aCatsSlidesBundleIsBrowsedFromItsCategoryDownToAStoryList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper is called on a bare host activity, and the intent it starts is replayed to
        // build the screen under test.
        BannerCategoryActivity.start(host, "故事", "100");
        final BannerCategoryActivity activity = Robolectric
                .buildActivity(BannerCategoryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Both conditions are needed: page() reads the view of the fragment in categoryFl and
        // would throw before the fragment exists, and the list is only final once the spinner is
        // gone.
        ServerRule.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.categoryFl) != null
                && activity.findViewById(R.id.loadingPb).getVisibility() == View.GONE);
        // Same expectation as the first open in CategoryActivityTest.
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
        assertEquals("故事", activity.getTitle());
        assertEquals(Arrays.asList("童话故事", "寓言故事"), names(page(activity)));

        tap(page(activity), 1);
        assertEquals("寓言故事", activity.getTitle());
        assertEquals(Arrays.asList("中国寓言"), names(page(activity)));
        // A leaf category starts StoryDetailActivity for its id instead of opening another level.
        tap(page(activity), 0);
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("1021", story.getStringExtra(StoryDetailActivity.EXTRA_CATEGORY_ID));

        // The first back returns to the parent level and its title, and the second finishes the
        // screen.
        activity.onBackPressed();
        assertEquals("故事", activity.getTitle());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
