/*
 * Row click callback handed the item itself instead of its position.
 */
package app.xun.widget.RecyclerView;

public interface OnSimpleItemClickListenner<T> {
    void onItemClicked(T item);
}
