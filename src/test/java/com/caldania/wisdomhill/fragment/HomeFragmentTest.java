/*
 * Checks the home screen of MainActivity against ServerRule data. It covers the banner loaded from
 * the server and then from BannerDao's cache, the screen each banner slide opens, and the
 * latest-items list grouped under category tags. Helpers find the banner's ViewPager, collect the
 * activities started, keyed by short class name, and list the titles passed to the player.
 */
package com.caldania.wisdomhill.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.MainActivity;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.dao.BannerDao;
import com.caldania.wisdomhill.tables.PlayInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds a fresh MainActivity with setup; HomeMenuTest also uses it.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The banner's pages. */
    private static ViewPager slides(MainActivity activity) {
        // Scans the banner's children by index until it reaches the ViewPager.
        ViewGroup banner = activity.findViewById(R.id.adScroll);
        for (int i = 0; ; i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) banner.getChildAt(i);
            }
        }
    }

    /** The activities started from now on, by class name, once there are that many. */
    static Map<String, Intent> started(final int count) {
        final Map<String, Intent> started = new HashMap<>();
        ServerRule.waitUntil(() -> {
            // Drains every start recorded since the last call, keyed by class name without its
            // package, so "...activity.PlayerActivity" becomes "PlayerActivity". A later start of
            // the same class overwrites the earlier one.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.put(i.getComponent().getShortClassName().replaceAll(".*\\.", ""), i);
            }
            // With count 0 this returns on the first poll, which the tests use to clear starts
            // left by earlier steps.
            return started.size() >= count;
        });
        return started;
    }

    /**
     * The player's titles in playlist order as a bracketed string, such as "[小红帽, 丑小鸭]".
     */
    private static String titles(Intent player) {
        List<String> titles = new ArrayList<>();
        for (PlayInfo info : (List<PlayInfo>) player.getSerializableExtra(PlayerActivity.EXTRA_PLAYINFOS)) {
            titles.add(info.getTitle());
        }
        return titles.toString();
    }

    @Test
    public void theBannerComesFromTheServerAndThenFromItsCacheInOrder() {
        final ViewPager first = slides(main());
        // On the first launch the slides come from the server, and all six are stored in
        // BannerDao.
        ServerRule.waitUntil(() -> first.getAdapter().getCount() == 6);
        assertEquals(6, BannerDao.loadAll().size());

        // shown from the cache at once, sorted: the slide of order 1 (an article) comes first
        ViewPager cached = slides(main());
        // A second home screen shows all six at once, with no waiting, because they come from the
        // cache.
        assertEquals(6, cached.getAdapter().getCount());
        started(0);
        cached.getChildAt(0).performClick();
        // The first cached slide starts the player with both stories.
        assertEquals("[小红帽, 丑小鸭]", titles(started(1).get("PlayerActivity")));
    }

    @Test
    public void eachBannerRouteOpensItsScreen() {
        final ViewPager pager = slides(main());
        ServerRule.waitUntil(() -> pager.getAdapter().getCount() == 6);
        // Keeps all six pages attached, so every slide is a child of the pager and can be clicked.
        pager.setOffscreenPageLimit(6);
        started(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        // Six distinct screens are expected, one for each slide's route.
        Map<String, Intent> opened = started(6);
        assertEquals("家长课堂", opened.get("WebViewActivity").getStringExtra("extra_title"));
        assertEquals(server.url() + "/pages/parents.html", opened.get("WebViewActivity").getStringExtra("extra_url"));
        assertEquals("[小红帽, 丑小鸭]", titles(opened.get("PlayerActivity")));
        assertEquals(0, opened.get("PlayerActivity").getIntExtra(PlayerActivity.EXTRA_INDEX, -1));
        assertEquals("寓言故事", opened.get("BannerCategoryActivity").getStringExtra("extra_title"));
        assertEquals("102", opened.get("BannerCategoryActivity").getStringExtra("extra_category_id"));
        assertEquals("童话故事", opened.get("StoryDetailActivity").getStringExtra("extra_title"));
        assertEquals("101", opened.get("StoryDetailActivity").getStringExtra("extra_category_id"));
        assertTrue(opened.containsKey("BiShunActivity"));
        assertTrue(opened.containsKey("ActivityListActivity"));
    }

    @Test
    public void theLatestFeedIsGroupedUnderItsCategoriesAndOpensThePlayerOrThePage() {
        final RecyclerView latest = main().findViewById(R.id.lastestRv);
        // Waits for the four latest items to be bound.
        ServerRule.waitUntil(() -> latest.getChildCount() == 4);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View row = latest.getChildAt(i);
            // Each row becomes "tag:title" when its tag is shown and the bare title otherwise; the
            // tag appears on the first row of each category group.
            boolean tagged = row.findViewById(R.id.tagLl).getVisibility() == View.VISIBLE;
            rows.add((tagged ? ((TextView) row.findViewById(R.id.tagTv)).getText() + ":" : "")
                    + ((TextView) row.findViewById(R.id.titleTv)).getText());
        }
        assertEquals("[最新故事:丑小鸭, 小红帽, 语文:春天来了, 小小的船]", rows.toString());

        started(0);
        // Tapping 春天来了 in row 2 plays it with the rows above it: three titles, index 2.
        latest.getChildAt(2).findViewById(R.id.contentRy).performClick();
        Intent player = started(1).get("PlayerActivity");
        assertEquals("[丑小鸭, 小红帽, 春天来了]", titles(player));
        assertEquals(2, player.getIntExtra(PlayerActivity.EXTRA_INDEX, -1));

        // Row 3 opens a page instead, with its title and the server's /lite/s6.html.
        latest.getChildAt(3).findViewById(R.id.contentRy).performClick();
        Intent page = started(1).get("WebViewActivity");
        assertEquals("小小的船", page.getStringExtra("extra_title"));
        assertEquals(server.url() + "/lite/s6.html", page.getStringExtra("extra_url"));
    }
}
