package app.xun.widget.RecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter whose rows are one layout: subclasses give the layout and wrap the inflated row.
 */
public abstract class SimpleRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerViewAdapter<T, VH> {

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutRes(), parent, false);
        return onCreateViewHolder(view);
    }

    protected abstract VH onCreateViewHolder(View view);

    protected abstract int getItemLayoutRes();
}
