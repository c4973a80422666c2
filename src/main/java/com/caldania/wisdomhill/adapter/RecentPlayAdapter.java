/*
 * Shows recently played stories in a RecyclerView, one row per RecentPlayStroy with a cover image,
 * title, summary and play count. Rows are inflated from item_recent_play. Each bind fills the row
 * from the item's story and forwards row clicks to the base adapter's item listener.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.model.RecentPlayStroy;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.squareup.picasso.Picasso;

public class RecentPlayAdapter extends RecyclerViewAdapter<RecentPlayStroy, RecentPlayAdapter.MyViewHolder> {
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_play, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecentPlayAdapter.MyViewHolder holder, final int position) {
        RecentPlayStroy recentPlayStroy = getItem(position);

        // UrlUtils turns the story's image value into a full URL before Picasso loads it; the
        // placeholder drawable shows until the image arrives.
        String url = UrlUtils.getUrl(recentPlayStroy.getStory().getImage());
        Picasso.with(holder.ivPhoto.getContext()).load(url).placeholder(R.drawable.ic_app_no_radius).into(holder.ivPhoto);

        holder.titleTv.setText(recentPlayStroy.getStory().getTitle());
        holder.tvSummary.setText(recentPlayStroy.getStory().getSummary());
        // The download button in this row layout is hidden on every bind, so it never shows in
        // this list.
        holder.btnListItemStoryDetailDownload.setVisibility(View.GONE);
        holder.rootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing; position is the value captured when
                // the row was bound.
                if (onItemClickListenner != null) {
                    onItemClickListenner.onItemClicked(v, position);
                }
            }
        });
        // The count is formatted through %s with a trailing unit, so a play count of 12 gives
        // "12次".
        holder.timesTv.setText(String.format("%s次", recentPlayStroy.getPlayTimes()));
    }


    /**
     * MyViewHolder is an inner class, not static, so every holder keeps a reference to its
     * adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.photoIv)
        ImageView ivPhoto;
        @InjectView(R.id.titleTv)
        TextView titleTv;
        @InjectView(R.id.tv_summary)
        TextView tvSummary;
        @InjectView(R.id.btn_list_item_story_detail_download)
        ImageView btnListItemStoryDetailDownload;
        @InjectView(R.id.timesTv)
        TextView timesTv;
        @InjectView(R.id.rootLl)
        LinearLayout rootLl;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
