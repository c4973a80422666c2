/*
 * Turns a list of FileExplorerInfo items into rows, each showing a name, a child count for
 * folders, a last-modified time and a file or folder icon, plus a checkbox that writes its state
 * back into the item. Row clicks go to both click listeners of the base adapter. The rows live in
 * the base class's list, which setList fills by copying. The hidden-checkbox flag is read on every
 * bind, so a change shows only on rows bound after it.
 */
package com.caldania.core.FileExplorer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.xun.widget.RecyclerView.RecyclerViewAdapter;

import com.caldania.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileExplorerAdapter extends RecyclerViewAdapter<FileExplorerInfo, FileExplorerAdapter.FileExplorerHolder> {

    /**
     * Read in onBindViewHolder only; setHideCheck does not refresh rows already on screen.
     */
    private boolean isHideCheck = false;

    @Override
    public FileExplorerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_file_explorer, parent, false);
        // hold view
        return new FileExplorerHolder(view);
    }

    @Override
    public void onBindViewHolder(FileExplorerHolder holder, final int position) {
        /*Init*/
        final FileExplorerInfo fileExplorerInfo = getItem(position);
        holder.titleTv.setText(fileExplorerInfo.getName());
        // Folder rows show the count in brackets, e.g. a child count of 3 shows as "(3)"; file
        // rows hide this view below.
        holder.childCountTv.setText(String.format("(%s)", fileExplorerInfo.getChildCount()));
        // The pattern has two spaces between date and time, e.g. "2020-01-31  14:05:09";
        // getModifyDate is taken as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        holder.modifyDateTv.setText(sdf.format(new Date(fileExplorerInfo.getModifyDate())));
        int icon = fileExplorerInfo.isFile() ? R.drawable.file_icon_default : R.drawable.folder;
        holder.iconIv.setImageResource(icon);
        // hide
        holder.childCountTv.setVisibility(fileExplorerInfo.isFile() ? View.GONE :
                View.VISIBLE);
        /*Listenner*/
        holder.rootFl.setOnClickListener(new View.OnClickListener() {
            // The item and position are those captured when this holder was last bound.
            @Override
            public void onClick(View view) {
                if (onSimpleItemClickListenner != null) {
                    onSimpleItemClickListenner.onItemClicked(fileExplorerInfo);
                }
                if (onItemClickListenner != null) {
                    onItemClickListenner.onItemClicked(view, position);
                }
            }
        });
        // Detach the recycled holder's listener so it doesn't update the previous item
        holder.selectCb.setOnCheckedChangeListener(null);
        // Set while no listener is attached, so restoring the stored state does not call
        // setSelected.
        holder.selectCb.setChecked(fileExplorerInfo.isSelected());
        // User toggles are written into the item, which is where
        // FileExplorerFragment.getSelectedItems reads them.
        holder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                fileExplorerInfo.setSelected(isChecked);
            }
        });
        // Set on every bind, so a recycled holder does not keep the other state.
        if (isHideCheck) {
            holder.selectCb.setVisibility(View.GONE);
        } else {
            holder.selectCb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(FileExplorerHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setHideCheck(boolean hideCheck) {
        isHideCheck = hideCheck;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public FileExplorerInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public void setList(List<FileExplorerInfo> list) {
        // Replaces the rows by copying the elements into the adapter's own list; an empty list
        // clears them.
        this.list.clear();
        this.list.addAll(list);
    }

    /**
     * Looks up each child view once per inflated row, so binds only set values.
     */
    public static class FileExplorerHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootFl;
        ImageView iconIv;
        TextView titleTv, childCountTv, modifyDateTv;
        CheckBox selectCb;

        public FileExplorerHolder(View itemView) {
            super(itemView);
            rootFl = (RelativeLayout) itemView.findViewById(R.id.fl_root);
            iconIv = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleTv = (TextView) itemView.findViewById(R.id.tv_name);
            childCountTv = (TextView) itemView.findViewById(R.id.tv_count);
            modifyDateTv = (TextView) itemView.findViewById(R.id.tv_date);
            selectCb = (CheckBox) itemView.findViewById(R.id.cb_select);
        }
    }
}
