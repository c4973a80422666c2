/*
 * Lists DownloadedStory records in the story-detail row layout, showing picture, title and
 * summary. It hides the download, dictation, eye and play icons and the viewLl container. Each
 * bind gives the row and its play button their own PlayOnClickListenner, which forwards a click to
 * the adapter's two inherited click listeners. It also adds a long-click handler that passes the
 * record to the simple long-click listener. The image path is read straight from the record,
 * whereas ChosenAdapter gets it through StoryDao.
 */
package com.caldania.wisdomhill.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.xun.widget.RecyclerView.RecyclerViewAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.tables.DownloadedStory;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.squareup.picasso.Picasso;

public class DownLoadedListAdapter extends RecyclerViewAdapter<DownloadedStory, DownLoadedListAdapter.DownLoadedHolder> {
    @Override
    public DownLoadedHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false so the RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_story_detail, parent, false);

        return new DownLoadedHolder(v);
    }

    @Override
    public void onBindViewHolder(DownLoadedHolder holder, int position) {
        final DownloadedStory story = getItem(position);
        String url = UrlUtils.getUrl(story.getImage());
        Picasso.with(holder.ivPhoto.getContext()).load(url).placeholder(R.drawable.ic_app_no_radius).into(holder.ivPhoto);
        holder.titleTv.setText(story.getTitle());
        holder.tvSummary.setText(story.getSummary());
        holder.btnListItemStoryDetailDownload.setVisibility(View.GONE);
        // Row and play button get separate instances carrying the same story and position, so
        // either view reports the same item.
        holder.itemView.setOnClickListener(new PlayOnClickListenner(story, position));
        holder.btnListItemStoryDetailPlay.setOnClickListener(new PlayOnClickListenner(story, position));
        holder.btnDictation.setVisibility(View.GONE);
        holder.eyeIv.setVisibility(View.GONE);
        holder.btnListItemStoryDetailPlay.setVisibility(View.GONE);
        // Consumed, so releasing the long press does not also fire the row's click listener and
        // start playback.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onSimpleItemLongClickListenner != null) {
                    onSimpleItemLongClickListenner.onSimpleItemLongClicked(story);
                }
                return true;
            }
        });

    }

    /**
     * Row views are bound by ButterKnife in the constructor. viewLl is hidden there once, since
     * onBindViewHolder never makes it visible.
     */
    public static class DownLoadedHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.photoIv)
        ImageView ivPhoto;
        @InjectView(R.id.titleTv)
        TextView titleTv;
        @InjectView(R.id.viewLl)
        LinearLayout viewLl;
        @InjectView(R.id.tv_summary)
        TextView tvSummary;
        @InjectView(R.id.btn_list_item_story_detail_play)
        ImageView btnListItemStoryDetailPlay;
        @InjectView(R.id.btn_dictation)
        ImageView btnDictation;
        @InjectView(R.id.btn_list_item_story_detail_download)
        ImageView btnListItemStoryDetailDownload;
        @InjectView(R.id.pb_download)
        ProgressBar pbDownload;
        @InjectView(R.id.eyeIv)
        ImageView eyeIv;
        public DownLoadedHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            viewLl.setVisibility(View.GONE);
        }
    }

    /**
     * Inner, non-static class so it reads the adapter's listener fields at click time, while the
     * story and position stay fixed from the bind that created it.
     */
    public class PlayOnClickListenner implements View.OnClickListener {
        private DownloadedStory story;
        private int position;

        public PlayOnClickListenner(DownloadedStory story, int position) {
            this.story = story;
            this.position = position;
        }

        /**
         * Notifies the simple listener with the record first, then the item listener with the
         * clicked view and position. Each is skipped when null.
         */
        @Override
        public void onClick(View v) {
            if (onSimpleItemClickListenner != null) {
                onSimpleItemClickListenner.onItemClicked(story);
            }
            if (onItemClickListenner != null) {
                onItemClickListenner.onItemClicked(v, position);
            }
        }
    }
}
