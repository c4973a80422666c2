/*
 * Opens the 精选 screen from the sixth home-menu entry and waits for a first page of PAGE_SIZE rows.
 * It checks that tapping the first row starts a page for app10.html with story id 10, and that
 * bringing the page's last row into view loads more rows.
 */
package com.caldania.wisdomhill.activity;

import static com.caldania.wisdomhill.activity.CategoryActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChosenActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theSecondPageLoadsAtTheEndOfTheFirstAndARowOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap((RecyclerView) main.findViewById(R.id.menuRv), 5);
        Intent intent = shadowOf(main).getNextStartedActivity();
        final ChosenActivity activity = Robolectric.buildActivity(ChosenActivity.class, intent).setup().get();
        assertEquals("精选", activity.getTitle());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        ServerRule.waitUntil(() -> list.getAdapter().getItemCount() == ChosenActivity.PAGE_SIZE
                && activity.findViewById(R.id.loadingPb).getVisibility() == View.GONE);

        tap(list, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.url() + "/chosen/app10.html", page.getStringExtra("extra_url"));
        assertEquals("10", page.getStringExtra("extra_story_id"));

        // the end of the first page is not yet in view
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition() < ChosenActivity.PAGE_SIZE - 1);
        // Scrolling alone is not enough: the layout call lets the layout manager see the last row
        // in view, which triggers the next page's load.
        list.scrollToPosition(ChosenActivity.PAGE_SIZE - 1);
        list.layout(0, 0, 480, 480);
        // The server data's second page brings the total to 11.
        ServerRule.waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }
}
