package app.xun.widget.Tab;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A row of tabs for a ViewPager, one per page with the page's title; the design library's
 * TabLayout does the work.
 */
public class SlidingTabLayout extends TabLayout {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bar under the selected tab takes the first colour.
     */
    public void setSelectedIndicatorColors(int... colors) {
        setSelectedTabIndicatorColor(colors[0]);
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
