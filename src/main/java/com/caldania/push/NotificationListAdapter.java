/*
 * Binds NotifyInfo items into item_notification rows: title, content, a short date, and an unread
 * marker. A tap on a row goes to the inherited simple item listener.
 */
package com.caldania.push;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.xun.widget.RecyclerView.RecyclerViewAdapter;

/**
 * The stored notifications; unread ones carry a red point. A tap hands the notification to the
 * simple item listener.
 */
public class NotificationListAdapter extends RecyclerViewAdapter<NotifyInfo, NotificationListAdapter.MyViewHolder> {

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final NotifyInfo notifyInfo = getItem(position);
        holder.titleTv.setText(notifyInfo.getTitle());
        holder.contentTv.setText(notifyInfo.getContent());
        // The pattern shows the month and day and a 24-hour time, and leaves out the year.
        holder.dateTv.setText(DateFormat.format("MM-dd HH:mm", notifyInfo.getCreateDate()));
        // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows line up the
        // same way.
        holder.unreadV.setVisibility(notifyInfo.isRead() ? View.INVISIBLE : View.VISIBLE);
        // A new listener is set on every bind. Otherwise a recycled row would keep reporting the
        // item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps. With none set, a tap does nothing.
                if (onSimpleItemClickListenner != null) {
                    onSimpleItemClickListenner.onItemClicked(notifyInfo);
                }
            }
        });
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView contentTv;
        TextView dateTv;
        View unreadV;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            contentTv = (TextView) itemView.findViewById(R.id.contentTv);
            dateTv = (TextView) itemView.findViewById(R.id.dateTv);
            unreadV = itemView.findViewById(R.id.unreadV);
        }
    }
}
