package app.xun.widget.RecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A linear list for a RecyclerView with wrap_content: it measures its rows (the support
 * library's auto-measure), so the list takes the size of its content.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
