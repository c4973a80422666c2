/*
 * Shows LocalFolder items as rows with a name and an icon resource, inflated from
 * item_local_folder. onBindViewHolder fills the row and attaches click and long-click listeners to
 * its root layout. A click reports the view and position to the item-click listener, and a long
 * press passes the folder to the simple long-click listener. The holder finds its views with
 * findViewById instead of annotation binding.
 */
package com.caldania.wisdomhill.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.xun.widget.RecyclerView.RecyclerViewAdapter;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.tables.LocalFolder;

public class LocalFolderAdapter extends RecyclerViewAdapter<LocalFolder, LocalFolderAdapter.LocalFolderViewHolder> {
    @Override
    public LocalFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_folder, parent, false);
        return new LocalFolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocalFolderViewHolder holder, final int position) {
        // A row whose item is null gets no text, icon or listeners in this bind.
        if (getItem(position) != null) {
            holder.nameTv.setText(getItem(position).getName());
            holder.iconIv.setImageResource(getItem(position).getIconRes());
            // Listeners go on the ll_root layout, not on itemView, and report the position
            // captured at this bind.
            holder.rootLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListenner != null) {
                        onItemClickListenner.onItemClicked(v, position);
                    }

                }
            });
            holder.rootLl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The item is read again at press time, and a null item skips the callback.
                    if (onSimpleItemLongClickListenner != null && getItem(position) != null) {
                        onSimpleItemLongClickListenner.onSimpleItemLongClicked(getItem(position));
                    }
                    // Consumed, so releasing the long press does not also open the folder.
                    return true;
                }
            });
        }
    }


    public static class LocalFolderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLl;
        TextView nameTv;
        ImageView iconIv;
        /**
         * Casts each findViewById result. A missing id leaves the field null, and a view of
         * another class throws ClassCastException here.
         */
        public LocalFolderViewHolder(View itemView) {
            super(itemView);
            rootLl = (LinearLayout) itemView.findViewById(R.id.ll_root);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            iconIv = (ImageView) itemView.findViewById(R.id.iv_icon);

        }
    }
}
