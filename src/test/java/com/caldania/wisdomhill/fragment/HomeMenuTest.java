/*
 * Checks the red dots of the eight home menu entries against the change times this test's
 * ServerRule returns. Tapping an entry must hide its dot and open its screen. On a fresh home
 * screen only the last entry's dot comes back.
 */
package com.caldania.wisdomhill.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /** Every section last changed in 2016, but for a new contest (活动) in 2100. */
    @Rule
    public ServerRule server = new ServerRule("{unread: {story: 1456790400000, xiao_xue_yu_wen: 1456790400000,"
            + " xiao_xue_ying_yu: 1456790400000, xiao_xue_shu_xue: 1456790400000, jiao_yu_zi_yuan: 1456790400000,"
            + " app_jing_xuan: 1456790400000, huo_dong: 4102444800000}}");

    /** The red dots of the eight entries, once the latest times are in. */
    private static String dots(final RecyclerView menu) {
        // Waits until the eighth entry's dot is shown, then reads all eight in order as a string
        // of '1' and '0'.
        ServerRule.waitUntil(() -> menu.getChildAt(7).findViewById(R.id.redPointTv).getVisibility() == View.VISIBLE);
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            dots.append(menu.getChildAt(i).findViewById(R.id.redPointTv).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return dots.toString();
    }

    @Test
    public void aVisitClearsTheRedDotUntilTheSectionChangesAgain() {
        RecyclerView menu = HomeFragmentTest.main().findViewById(R.id.menuRv);
        // Every entry shows a dot except the fifth, the one that opens BiShunActivity.
        assertEquals("11110111", dots(menu));

        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Each tap hides that entry's dot at once. The started screen is recorded with its
            // extra_path, which is null where none is passed.
            menu.getChildAt(i).performClick();
            assertEquals(View.GONE, menu.getChildAt(i).findViewById(R.id.redPointTv).getVisibility());
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened.add(intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                    + intent.getStringExtra("extra_path"));
        }
        assertEquals("[CategoryActivity story, CategoryActivity xiao-xue-yu-wen, CategoryActivity xiao-xue-ying-yu,"
                + " CategoryActivity xiao-xue-shu-xue, BiShunActivity null, ChosenActivity null,"
                + " CategoryActivity jiao-yu-zi-yuan, ActivityListActivity null]", opened.toString());

        // On a new home screen the visited entries stay cleared, except the eighth.
        assertEquals("00000001", dots((RecyclerView) HomeFragmentTest.main().findViewById(R.id.menuRv)));
    }
}
