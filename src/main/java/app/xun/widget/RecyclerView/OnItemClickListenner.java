/*
 * Row click callback given the clicked view and its adapter position.
 */
package app.xun.widget.RecyclerView;

import android.view.View;

public interface OnItemClickListenner {
    void onItemClicked(View view, int position);
}
