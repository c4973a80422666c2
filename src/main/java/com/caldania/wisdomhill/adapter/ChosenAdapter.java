/*
 * Shows a list of Story items as rows of the story-detail layout with picture, title, summary and
 * view count. It hides the play, download, dictation, eye and more icons that the layout also
 * carries. onCreateViewHolder inflates a row, and the ViewHolder binds its views through field
 * annotations. onBindViewHolder fills them from the item at the position and wires a row click.
 * That click calls the story's plusViews, redraws the list, and then notifies whichever of the two
 * inherited click listeners is set.
 */
package com.caldania.wisdomhill.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.xun.widget.RecyclerView.RecyclerViewAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.dao.StoryDao;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChosenAdapter extends RecyclerViewAdapter<Story, ChosenAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_story_detail, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Dictation, play, download and eye icons are hidden on every bind, so a row never shows
        // them whatever item it was recycled from.
        holder.btnDictation.setVisibility(View.GONE);
        final Story story = getItem(position);
        holder.titleTv.setText(story.getTitle());
        // The image path comes from StoryDao and is passed through UrlUtils.getUrl. Picasso shows
        // the placeholder drawable until the load finishes.
        String url = UrlUtils.getUrl(StoryDao.getImage(story));
        Picasso.with(holder.ivPhoto.getContext()).load(url).placeholder(R.drawable.ic_app_no_radius).into(holder.ivPhoto);
        holder.tvSummary.setText(story.getSummary());
        holder.btnListItemStoryDetailPlay.setVisibility(View.GONE);
        holder.btnListItemStoryDetailDownload.setVisibility(View.GONE);
        holder.eyeIv.setVisibility(View.GONE);

        // Each bind replaces the row's previous listener with one that captures this bind's story
        // and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds all visible rows, which is how the result of
                // plusViews reaches viewCountTv. The item listener then gets the clicked view and
                // position, and the simple listener gets the Story itself.
                story.plusViews();
                notifyDataSetChanged();
                if (onItemClickListenner != null) {
                    onItemClickListenner.onItemClicked(v, position);
                }
                if (onSimpleItemClickListenner != null) {
                    onSimpleItemClickListenner.onItemClicked(story);
                }
            }
        });

        holder.viewCountTv.setText(story.getViews());

    }

    /**
     * Appends the given stories to the current list instead of replacing it.
     */
    @Override
    public void setList(List<Story> list) {
        getList().addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the row views; ButterKnife fills the annotated fields in the constructor. moreIv is
     * hidden once here, and onBindViewHolder never touches it, so it stays hidden after recycling.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.photoIv)
        ImageView ivPhoto;
        @InjectView(R.id.titleTv)
        TextView titleTv;
        @InjectView(R.id.tv_summary)
        TextView tvSummary;
        @InjectView(R.id.eyeIv)
        ImageView eyeIv;
        @InjectView(R.id.btn_list_item_story_detail_play)
        ImageView btnListItemStoryDetailPlay;
        @InjectView(R.id.btn_dictation)
        ImageView btnDictation;
        @InjectView(R.id.btn_list_item_story_detail_download)
        ImageView btnListItemStoryDetailDownload;
        @InjectView(R.id.pb_download)
        ProgressBar pbDownload;
        @InjectView(R.id.viewCountTv)
        TextView viewCountTv;
        @InjectView(R.id.moreIv)
        ImageView moreIv;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
            moreIv.setVisibility(View.GONE);
        }
    }

}
