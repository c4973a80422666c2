package app.xun.widget.RecyclerView;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A divider under each row of a vertical list, drawn with the theme's list divider.
 */
public class ListItemDecoration extends DividerItemDecoration {

    public ListItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
