/*
 * Tests the story-category screen opened from the first home-menu entry, and provides the page,
 * names and tap helpers that BannerCategoryActivityTest reuses. openStories waits until the screen
 * shows rows stored by its own load, not only rows cached from an earlier open. One test browses
 * two levels down to a story list and back. The other opens the screen twice so the second open
 * has stored data, then checks the banner and the sort toggle.
 */
package com.caldania.wisdomhill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.adapter.StoryCategoryAdapter;
import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.model.Category;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The 故事 entry of the home menu, opened as the menu opens it. */
    private CategoryActivity openStories(MainActivity main) {
        tap((RecyclerView) main.findViewById(R.id.menuRv), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // the page shows what the database held, then the rows that the load stored anew
        Category known = CategoryDao.findById("102");
        // If no row was stored, stored is 0 and any loaded row passes; if an earlier open stored
        // it with id 5, only a row with an id above 5, written by this open's load, ends the wait.
        final long stored = known == null ? 0 : known.getId();
        final CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        ServerRule.waitUntil(() -> activity.findViewById(R.id.loadingPb).getVisibility() == View.GONE
                && page(activity).getAdapter().getItemCount() > 0
                && ((StoryCategoryAdapter) page(activity).getAdapter()).getItem(0).getId() > stored);
        return activity;
    }

    /** The grid of the page on top. */
    static RecyclerView page(BaseCategoryActivity activity) {
        // Returns the view of the fragment in categoryFl, which is the grid; before that fragment
        // exists the call throws, so callers wait first.
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.categoryFl).getView();
    }

    /**
     * Category names in adapter order.
     */
    static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (Category category : ((StoryCategoryAdapter) grid.getAdapter()).getList()) {
            names.add(category.getCategory());
        }
        return names;
    }

    static void tap(RecyclerView list, int position) {
        // The list is measured and laid out at 480 by 480 so a view holder exists for the
        // position, because findViewHolderForAdapterPosition gives null for rows not laid out;
        // idling afterwards runs the work the click posted, such as a fragment change.
        list.measure(0, 0);
        list.layout(0, 0, 480, 480);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStoryTreeIsBrowsedTwoLevelsDownToAStoryList() {
        CategoryActivity activity = openStories(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("故事", activity.getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
        assertEquals(Arrays.asList("童话故事", "寓言故事"), names(page(activity)));

        tap(page(activity), 1);
        assertEquals("寓言故事", activity.getTitle());
        assertEquals(Arrays.asList("中国寓言"), names(page(activity)));

        tap(page(activity), 0);
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("1021", story.getStringExtra(StoryDetailActivity.EXTRA_CATEGORY_ID));

        activity.onBackPressed();
        // The looper must run for the back-stack pop to show the parent page again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("故事", activity.getTitle());
        assertEquals(Arrays.asList("童话故事", "寓言故事"), names(page(activity)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storiesOnceLoadedGiveABannerAndSortByViews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first open loads and stores the categories and is finished; the second open starts
        // from what was stored.
        openStories(main).finish();
        CategoryActivity activity = openStories(main);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        String shown = ((TextView) activity.findViewById(R.id.bannerTitle)).getText().toString();
        // Which category the banner shows is not fixed, so either is accepted and the message
        // shows the actual value.
        assertTrue(shown, Arrays.asList("童话故事", "寓言故事").contains(shown));

        // Each click switches between order by views and the default order, with a toast naming
        // the order now in use.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        assertEquals(Arrays.asList("寓言故事", "童话故事"), names(page(activity)));
        assertEquals("热门顺序", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        assertEquals(Arrays.asList("童话故事", "寓言故事"), names(page(activity)));
        assertEquals("默认顺序", ShadowToast.getTextOfLatestToast());
    }
}
