package app.xun.widget.RecyclerView;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter over a list of items. Subclasses bind rows and fire the listeners from their
 * views; the list, the count and the listener setters live here.
 */
public abstract class RecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Never null. getList hands out this same list, so callers may add to it and notify.
     */
    protected List<T> list = new ArrayList<>();
    protected OnItemClickListenner onItemClickListenner;
    protected OnItemLongClickListenner onItemLongClickListenner;
    protected OnSimpleItemClickListenner<T> onSimpleItemClickListenner;
    protected OnSimpleItemLongClickListenner<T> onSimpleItemLongClickListenner;

    @Override
    public int getItemCount() {
        return list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Shows the given list from now on; null shows an empty one.
     */
    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /**
     * Rows keep the position they were bound at in their click listeners, so every row is bound
     * again.
     */
    public void removeItem(T item) {
        if (list.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListenner(OnItemClickListenner onItemClickListenner) {
        this.onItemClickListenner = onItemClickListenner;
    }

    public void setOnSimpleItemClickListenner(OnSimpleItemClickListenner<T> onSimpleItemClickListenner) {
        this.onSimpleItemClickListenner = onSimpleItemClickListenner;
    }

    public void setOnSimpleItemLongClickListenner(OnSimpleItemLongClickListenner<T> onSimpleItemLongClickListenner) {
        this.onSimpleItemLongClickListenner = onSimpleItemLongClickListenner;
    }
}
