package app.xun.widget.Tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page with the page's title. A bar under the tabs slides
 * with the pages; tapping a tab opens its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip strip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The bar takes colors[position % colors.length] under the tab of that page.
     */
    public void setSelectedIndicatorColors(int... colors) {
        strip.colors = colors;
        strip.invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        strip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                strip.show(position, positionOffset);
                View tab = strip.getChildAt(position);
                if (tab != null) {
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                strip.select(position);
            }
        });
        strip.select(viewPager.getCurrentItem());
    }

    private static class TabStrip extends LinearLayout {
        int[] colors = {Color.DKGRAY};
        private final Paint paint = new Paint();
        private final int barHeight;
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            barHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void select(int selected) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == selected);
                getChildAt(i).setAlpha(i == selected ? 1f : 0.6f);
            }
            show(selected, 0f);
        }

        void show(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            if (offset > 0f && next != null) {
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            paint.setColor(colors[position % colors.length]);
            canvas.drawRect(left, getHeight() - barHeight, right, getHeight(), paint);
        }
    }
}
