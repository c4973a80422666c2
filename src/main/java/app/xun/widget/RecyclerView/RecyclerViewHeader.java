package app.xun.widget.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A header laid over the top of a RecyclerView: the list leaves room for it above its first row,
 * and it moves up with that row as the list scrolls.
 */
public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView recyclerView;

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param headerAlreadyAligned true: the layout puts this view at the list's top
     */
    public void attachTo(final RecyclerView recyclerView, boolean headerAlreadyAligned) {
        this.recyclerView = recyclerView;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getMeasuredHeight();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                follow();
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop) {
                    recyclerView.invalidateItemDecorations();
                }
                follow();
            }
        });
    }

    /**
     * Puts the header just above the first row while that row is laid out, and out of sight once
     * it has scrolled away.
     */
    private void follow() {
        View first = recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0) : null;
        int top = 0;
        if (first != null) {
            top = recyclerView.getChildAdapterPosition(first) == 0
                    ? recyclerView.getLayoutManager().getDecoratedTop(first) : -getHeight();
        }
        setTranslationY(top);
    }

    /**
     * A drag that starts on the header, and that none of its children takes, scrolls the list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null) {
            return super.onTouchEvent(event);
        }
        MotionEvent forwarded = MotionEvent.obtain(event);
        int[] list = new int[2];
        int[] header = new int[2];
        recyclerView.getLocationOnScreen(list);
        getLocationOnScreen(header);
        forwarded.offsetLocation(header[0] - list[0], header[1] - list[1]);
        boolean handled = recyclerView.onTouchEvent(forwarded);
        forwarded.recycle();
        return handled;
    }
}
