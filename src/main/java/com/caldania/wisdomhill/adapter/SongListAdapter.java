/*
 * Shows a list of stories in a RecyclerView, one row each, with picture, title, summary, view
 * count, tag and category. Each row also has buttons and an overflow menu to download the story's
 * mp3 or open dictation. isDownload decides whether a story counts as downloaded: it checks the
 * downloaded-story table first, then the local file, and records a found file. Downloads run
 * through an Mp3DownloadHelper whose listener sets the story's downloading flag and updates the
 * row's progress bar. isShowing guards those row updates because the holder may by then show
 * another story.
 */
package com.caldania.wisdomhill.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.widget.RecyclerView.RecyclerViewAdapter;
import app.xun.widget.RemindView.RemindView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.activity.DictationActivity;
import com.caldania.wisdomhill.activity.DownloadedListActivity;
import com.caldania.wisdomhill.activity.StoryDetailActivity;
import com.caldania.wisdomhill.dao.DownloadedStoryDao;
import com.caldania.wisdomhill.dao.StoryDao;
import com.caldania.wisdomhill.download.Mp3DownloadHelper;
import com.caldania.wisdomhill.download.SimpleDownloadManager;
import com.caldania.wisdomhill.model.DownloadingInfo;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.utils.LocalSongUtil;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/** 歌曲列表 适配器 */
public class SongListAdapter extends RecyclerViewAdapter<Story, SongListAdapter.ViewHolder>{

    /**
     * Used as the parent of the confirmation dialogs, and it is handed to each Mp3DownloadHelper.
     */
    private Activity activity;
    /**
     * When true, binding a row starts a download for its story without asking, unless that story
     * is already downloading or downloaded, or has no mp3.
     */
    private boolean downloadFlag = false;

    public SongListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, as RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lastest, parent, false);
        return new SongListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SongListAdapter.ViewHolder holder, final int position) {
        final Story story = getItem(position);
        // A story with a null tag hides the whole tag block, so tagTv's text is only visible when
        // a tag is set.
        holder.tagLl.setVisibility(getItem(position).getTag() == null ? View.GONE :View.VISIBLE);
        holder.tagTv.setText(getItem(position).getTag());
        holder.contentRy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                story.plusViews();
                notifyDataSetChanged();
                if (onItemClickListenner != null) {
                    onItemClickListenner.onItemClicked(v, position);
                }
            }
        });
        // Title and summary are rendered as HTML, so markup in them appears styled rather than as
        // raw tags.
        holder.titleTv.setText(Html.fromHtml(story.getTitle()));

        // isDownload may write to the downloaded table as a side effect when it finds the file
        // locally (see isDownload).
        if(isDownload(story)){
            holder.btnListItemStoryDetailDownload.setImageResource(R.drawable.icon_download_small_off);
        }else {
            holder.btnListItemStoryDetailDownload.setImageResource(R.drawable.icon_download_small);
        }
		/*判断有没有听写*/
        if (story.getWords() == null || story.getWords().isEmpty()) {
            holder.btnDictation.setVisibility(View.GONE);
        }else {
            holder.btnDictation.setVisibility(View.VISIBLE);
        }
        // The image gets 2dp rounded corners. A placeholder shows until loading ends, and also
        // when the image fails to load.
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(2)
                .oval(false)
                .build();
        String url = UrlUtils.getUrl(StoryDao.getImage(story));
        Picasso.with(holder.ivPhoto.getContext()).load(url).fit().transform(transformation).placeholder(R.drawable.ic_app_no_radius).into(holder.ivPhoto);
        holder.tvSummary.setText(Html.fromHtml(story.getSummary()));
        // The download button only appears when the story has an mp3 URL; an empty or null URL
        // hides it.
        if(TextUtils.isEmpty(story.getMp3())){
            holder.btnListItemStoryDetailDownload.setVisibility(View.GONE);
        }else {
            holder.btnListItemStoryDetailDownload.setVisibility(View.VISIBLE);
        }
        holder.btnListItemStoryDetailDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(holder, story);
            }
        });
        holder.btnDictation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dictation(v.getContext(), story);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListenner != null){
                    onItemClickListenner.onItemClicked(v, position);
                }
            }
        });
        holder.viewCountTv.setText(story.getViews());
        // A recycled row may still show the bar of the story it held before.
        holder.pbDownload.setVisibility(story.isDownloading() ? View.VISIBLE : View.GONE);
        // Binding runs again on scrolling and on every notifyDataSetChanged, so the isDownloading
        // check is what stops a running download from being started again. The flag is set here
        // at once, as the helper reports status 0 only once it knows the category's folder.
        // Stories without an mp3 and those already downloaded are skipped.
        if(downloadFlag) {
            if (!story.isDownloading() && !TextUtils.isEmpty(story.getMp3()) && !isDownload(story)) {
                story.setDownloading(true);
                launchDownloadHelper(holder, story);
            }
        }
        // The small icon beside the count is a headset for stories with audio and an eye for those
        // without.
        int viewTagRes = TextUtils.isEmpty(story.getMp3()) ?
                R.drawable.ic_visibility_grey_500_18dp : R.drawable.ic_headset_grey_500_18dp;
        holder.viewTagIv.setImageResource(viewTagRes);
        holder.moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu(v, holder, story);
            }
        });
        // Text is only set when a category path exists. When there is none the view is hidden, so
        // leftover text from a recycled row is never seen.
        int categoryVisibility = TextUtils.isEmpty(story.getCpath()) ? View.GONE : View.VISIBLE;
        holder.categoryTv.setVisibility(categoryVisibility);
        if(!TextUtils.isEmpty(story.getCpath())){
            holder.categoryTv.setText(story.getCpath());
        }
    }

    /**
     * Menu items follow the same rules as the row's buttons: download is hidden without an mp3,
     * and its title reads "已下载" when the story is already downloaded. Dictation is hidden when the
     * story has no words.
     */
    private void showPopMenu(final View view, final SongListAdapter.ViewHolder holder, final Story story) {
        boolean isHaveMp3 = !TextUtils.isEmpty(story.getMp3());
        boolean isCanDictation = story.getWords() != null && !story.getWords().isEmpty();
        boolean isDownloaded = isDownload(story);
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(R.menu.pop_menu_song);
        MenuItem downloadMi = popupMenu.getMenu().findItem(R.id.action_download);
        downloadMi.setTitle(isDownloaded ? "已下载" : "下载");
        downloadMi.setVisible(isHaveMp3);
        MenuItem dictationMi = popupMenu.getMenu().findItem(R.id.action_dictation);
        dictationMi.setVisible(isCanDictation);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.action_download){
                    download(holder, story);
                }else if(item.getItemId() == R.id.action_dictation){
                    dictation(view.getContext(), story);
                }else if(item.getItemId() == R.id.action_more){
                    // An empty category path is passed as "" rather than null.
                    StoryDetailActivity.start(view.getContext(), TextUtils.isEmpty(story.getCpath()) ? "" : story.getCpath(), story.getCategory());
                }
                // Returning false reports that the click was not consumed; each action has already
                // run by this point.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Chooses between the plain download prompt and the re-download prompt by asking isDownload,
     * so this lookup may also record a locally found file.
     */
    public void download(ViewHolder viewHolder, Story story){
        if(!isDownload(story)){
            alterDownload(viewHolder, story);
        }else{
            alterReDownload(viewHolder, story);
        }
    }

    /**
     * Nothing starts until the user confirms. The story's downloading flag is not set here; it is
     * only set when the helper reports status 0.
     */
    private void alterDownload(ViewHolder viewHolder, Story data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        String msg = String.format("确认要下载【%s】", data.getTitle());
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchDownloadHelper(viewHolder, data);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * A new helper and listener are made for each download, each bound to this row and story.
     */
    private void launchDownloadHelper(ViewHolder viewHolder, Story data) {
        Mp3DownloadHelper helper = getDownloadHelper(viewHolder, data);
        helper.download(data);
    }

    /**
     * Shown when the story already counts as downloaded. Confirming starts the same helper flow as
     * a first download.
     */
    private void alterReDownload(final ViewHolder viewHolder, final Story story) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("这首已经下载过了，还要重新下载吗？");
        builder.setMessage(story.getTitle());
        builder.setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getDownloadHelper(viewHolder, story).download(story);
            }
        });
        builder.setNegativeButton("不了", null);
        builder.show();
    }

    /**
     * Statuses other than 0, 1 and 3 are ignored by this listener.
     */
    private Mp3DownloadHelper getDownloadHelper(final ViewHolder viewHolder, final Story story) {
        Mp3DownloadHelper helper = new Mp3DownloadHelper(activity);
        helper.setOnDownloadingListenner(new SimpleDownloadManager.onDownloadingListenner() {
            @Override
            public void update(DownloadingInfo downloadingInfo) {
                // Status 0 marks the story as downloading, so later binds show the bar and the
                // automatic download skips it.
                if(downloadingInfo.getStatus() == 0){
                    story.setDownloading(true);
                    if (isShowing(viewHolder, story)) viewHolder.pbDownload.setVisibility(View.VISIBLE);
                }else if(1 == downloadingInfo.getStatus()){
                    // Progress goes to the bar only while this holder still shows the same story.
                    if (isShowing(viewHolder, story)) viewHolder.pbDownload.setProgress(downloadingInfo.getCurrent());

                }else if(3 == downloadingInfo.getStatus()){
                    // Status 3 clears the downloading flag at once, but the bar stays visible for
                    // 5000 ms.
                    story.setDownloading(false);
                    // isShowing is checked again inside the delayed task, because the row may be
                    // recycled during those five seconds.
                    viewHolder.pbDownload.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowing(viewHolder, story)) viewHolder.pbDownload.setVisibility(View.GONE);
                        }
                    }, 5000);

                    // The table entry is saved even if the row now shows another story, so later
                    // binds see the story as downloaded.
                    if (isShowing(viewHolder, story)) viewHolder.btnListItemStoryDetailDownload.setImageResource(R.drawable.icon_download_small_off);
                    DownloadedStoryDao.save(story, downloadingInfo.getUri());

                    Log.v("Snackbar", "viewHolder.pbDownload:" + viewHolder.pbDownload);
                    // The reminder is only shown when the bar still has a context to build it
                    // from. Its action opens the downloaded list.
                    if (viewHolder.pbDownload != null
                            && viewHolder.pbDownload.getContext() != null) {
                        RemindView.make(viewHolder.pbDownload.getContext(),
                                "已下载到：" + downloadingInfo.getUri(),
                                Toast.LENGTH_LONG).setAction("查看", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DownloadedListActivity.startDownloadMp3(v.getContext());
                            }
                        }).show();
                    }
                }
            }
        });
        return helper;
    }

    /**
     * False once the row was recycled for another story; that row is bound from its own story.
     */
    private boolean isShowing(ViewHolder viewHolder, Story story) {
        int position = viewHolder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION && getItem(position) == story;
    }

    /**
     * Passes the whole story to the dictation screen.
     */
    private void dictation(Context context, Story story){
        DictationActivity.startWithData(context, story);
    }

    /**
     * Its fields are filled by ButterKnife.inject in the constructor; every one of them must exist
     * in item_lastest.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.photoIv) ImageView ivPhoto;
        @InjectView(R.id.titleTv) TextView titleTv;
        @InjectView(R.id.tv_summary)TextView tvSummary;
        @InjectView(R.id.eyeIv) ImageView eyeIv;
        @InjectView(R.id.btn_list_item_story_detail_play) ImageView btnListItemStoryDetailPlay;
        @InjectView(R.id.btn_dictation) ImageView btnDictation;
        @InjectView(R.id.btn_list_item_story_detail_download) ImageView btnListItemStoryDetailDownload;
        @InjectView(R.id.pb_download)ProgressBar pbDownload;
        @InjectView(R.id.viewCountTv)TextView viewCountTv;
        @InjectView(R.id.viewTagIv)ImageView viewTagIv;
        @InjectView(R.id.tagTv)TextView tagTv;
        @InjectView(R.id.contentRy)FrameLayout contentRy;
        @InjectView(R.id.moreIv)ImageView moreIv;
        @InjectView(R.id.categoryTv)TextView categoryTv;
        @InjectView(R.id.tagLl)LinearLayout tagLl;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
            // The eye and play views are hidden once, when the holder is built, and nothing in the
            // adapter shows them again.
            eyeIv.setVisibility(View.GONE);
            btnListItemStoryDetailPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the table already has the story's id. Otherwise it returns true when
     * LocalSongUtil finds the song file, and in that case it also tries to save the file's path to
     * the table. So a file found on disk counts as downloaded even when no path could be recorded,
     * and the next call checks the disk again.
     */
    private boolean isDownload(Story data){
        boolean isHave = DownloadedStoryDao.isHave(data.getStoryId());
        if(!isHave){
            if(LocalSongUtil.checkSongFileExists(data)){
                save2DB(data, LocalSongUtil.findLocalFileUrlByStory(data));
            }else {
                return false;
            }
        }
        return true;
    }

    /**
     * A null path is skipped, so no table row is written without a location.
     */
    private void save2DB(Story data, String url) {
        if(null == url)
            return;
        DownloadedStoryDao.save(data, url);
    }

    /**
     * Takes effect on the next bind of each row; rows already on screen start only after they are
     * bound again, for example by notifyDataSetChanged.
     */
    public void setDownloadFlag(boolean downloadFlag) {
        this.downloadFlag = downloadFlag;
    }
}
