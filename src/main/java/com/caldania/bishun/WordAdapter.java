package com.caldania.bishun;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.xun.widget.RecyclerView.SimpleRecyclerViewAdapter;

/**
 * One chip per item, showing the item's toString(). A tap hands the item to the simple click
 * listener, a long press to the simple long-click listener.
 */
public class WordAdapter<T> extends SimpleRecyclerViewAdapter<T, WordAdapter.WordViewHolder> {

    @Override
    protected WordViewHolder onCreateViewHolder(View view) {
        return new WordViewHolder(view);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_word;
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        final T item = getItem(position);
        holder.wordTv.setText(String.valueOf(item));
        holder.wordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSimpleItemClickListenner != null) {
                    onSimpleItemClickListenner.onItemClicked(item);
                }
            }
        });
        holder.wordTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onSimpleItemLongClickListenner != null) {
                    onSimpleItemLongClickListenner.onSimpleItemLongClicked(item);
                }
                // Consumed, so releasing the long press does not also click the chip.
                return true;
            }
        });
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder {
        TextView wordTv;

        public WordViewHolder(View itemView) {
            super(itemView);
            wordTv = (TextView) itemView.findViewById(R.id.wordTv);
        }
    }
}
