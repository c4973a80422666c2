/*
 * Long-press callback handed the item itself rather than a view and a position.
 */
package app.xun.widget.RecyclerView;

public interface OnSimpleItemLongClickListenner<T> {
    void onSimpleItemLongClicked(T item);
}
