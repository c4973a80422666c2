/*
 * Long-press counterpart of OnItemClickListenner, given the view and the position.
 */
package app.xun.widget.RecyclerView;

import android.view.View;

public interface OnItemLongClickListenner {
    void onItemLongClicked(View view, int position);
}
