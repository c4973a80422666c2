/*
 * Shows DownloadedData entries as checkbox rows labelled with each file name, keeping each entry's
 * checked flag in step with its box. SimpleRecyclerViewAdapter takes the layout from
 * getItemLayoutRes and the holder from onCreateViewHolder. onBindViewHolder restores the saved
 * check state, then installs listeners that write toggles back into the item and notify the
 * registered OnCheckChangeListenner. Long presses go to the inherited long-click listeners.
 */
package com.caldania.wisdomhill.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.xun.widget.RecyclerView.SimpleRecyclerViewAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.model.DownloadedData;

public class DownloadDataListAdapter extends SimpleRecyclerViewAdapter<DownloadedData, DownloadDataListAdapter.MyViewHolder> {
    /**
     * Optional; while it is null, toggles only update the item.
     */
    private OnCheckChangeListenner onCheckChangeListenner;
    @Override
    protected MyViewHolder onCreateViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_download_data;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DownloadedData downloadedData = getItem(position);
        holder.checkbox.setText(downloadedData.getFileName());
        // A recycled row still holds the listener of its former item, which setChecked would call.
        holder.checkbox.setOnCheckedChangeListener(null);
        // Restored from the item while no listener is attached, so this call neither writes back
        // nor calls onChange.
        holder.checkbox.setChecked(downloadedData.isCheck());
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item, not the view, holds the check state, so it survives recycling.
                // onChange carries no arguments, so a listener must re-read the items to learn
                // what changed.
                downloadedData.setIsCheck(isChecked);
                if (onCheckChangeListenner != null) {
                    onCheckChangeListenner.onChange();
                }
            }
        });
        // A long press reports the position and the item, then returns true so the press is
        // consumed and releasing it does not also toggle the checkbox.
        holder.checkbox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListenner != null) {
                    onItemLongClickListenner.onItemLongClicked(v, position);
                }
                if (onSimpleItemLongClickListenner != null) {
                    onSimpleItemLongClickListenner.onSimpleItemLongClicked(getItem(position));
                }
                return true;
            }
        });
    }

    /**
     * Replaces any earlier listener; null turns the notification off.
     */
    public void setOnCheckChangeListenner(OnCheckChangeListenner onCheckChangeListenner) {
        this.onCheckChangeListenner = onCheckChangeListenner;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.checkbox)
        CheckBox checkbox;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Called after each change reported to a row's checkbox listener, once the item's flag has
     * already been updated.
     */
    public interface OnCheckChangeListenner {
        void onChange();
    }
}
