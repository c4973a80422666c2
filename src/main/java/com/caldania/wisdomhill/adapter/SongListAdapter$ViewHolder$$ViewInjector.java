/*
 * Binds the fifteen views of one song-list row to the matching fields of a
 * SongListAdapter.ViewHolder, and clears those fields again. inject looks up each view by its
 * resource id in the source and casts it to the field's declared type. reset sets every field that
 * inject filled back to null. The ViewHolder constructor runs inject through ButterKnife.inject.
 */
package com.caldania.wisdomhill.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class SongListAdapter$ViewHolder$$ViewInjector<T extends SongListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps. findRequiredView throws if the source has no view with that id,
   * and the quoted field name goes into the error message. castView then converts the view to the
   * field's declared type. Because the lookups are required, a row layout that lacks any one of
   * these ids fails on the first missing view, and the fields after it stay unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photoIv, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.photoIv, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = finder.castView(view, R.id.tv_summary, "field 'tvSummary'");
    view = finder.findRequiredView(source, R.id.eyeIv, "field 'eyeIv'");
    target.eyeIv = finder.castView(view, R.id.eyeIv, "field 'eyeIv'");
    view = finder.findRequiredView(source, R.id.btn_list_item_story_detail_play, "field 'btnListItemStoryDetailPlay'");
    target.btnListItemStoryDetailPlay = finder.castView(view, R.id.btn_list_item_story_detail_play, "field 'btnListItemStoryDetailPlay'");
    view = finder.findRequiredView(source, R.id.btn_dictation, "field 'btnDictation'");
    target.btnDictation = finder.castView(view, R.id.btn_dictation, "field 'btnDictation'");
    view = finder.findRequiredView(source, R.id.btn_list_item_story_detail_download, "field 'btnListItemStoryDetailDownload'");
    target.btnListItemStoryDetailDownload = finder.castView(view, R.id.btn_list_item_story_detail_download, "field 'btnListItemStoryDetailDownload'");
    view = finder.findRequiredView(source, R.id.pb_download, "field 'pbDownload'");
    target.pbDownload = finder.castView(view, R.id.pb_download, "field 'pbDownload'");
    view = finder.findRequiredView(source, R.id.viewCountTv, "field 'viewCountTv'");
    target.viewCountTv = finder.castView(view, R.id.viewCountTv, "field 'viewCountTv'");
    view = finder.findRequiredView(source, R.id.viewTagIv, "field 'viewTagIv'");
    target.viewTagIv = finder.castView(view, R.id.viewTagIv, "field 'viewTagIv'");
    view = finder.findRequiredView(source, R.id.tagTv, "field 'tagTv'");
    target.tagTv = finder.castView(view, R.id.tagTv, "field 'tagTv'");
    view = finder.findRequiredView(source, R.id.contentRy, "field 'contentRy'");
    target.contentRy = finder.castView(view, R.id.contentRy, "field 'contentRy'");
    view = finder.findRequiredView(source, R.id.moreIv, "field 'moreIv'");
    target.moreIv = finder.castView(view, R.id.moreIv, "field 'moreIv'");
    view = finder.findRequiredView(source, R.id.categoryTv, "field 'categoryTv'");
    target.categoryTv = finder.castView(view, R.id.categoryTv, "field 'categoryTv'");
    view = finder.findRequiredView(source, R.id.tagLl, "field 'tagLl'");
    target.tagLl = finder.castView(view, R.id.tagLl, "field 'tagLl'");
  }

  /**
   * Nulls exactly the fields that inject assigns, so the holder no longer holds the views.
   */
  @Override public void reset(T target) {
    target.ivPhoto = null;
    target.titleTv = null;
    target.tvSummary = null;
    target.eyeIv = null;
    target.btnListItemStoryDetailPlay = null;
    target.btnDictation = null;
    target.btnListItemStoryDetailDownload = null;
    target.pbDownload = null;
    target.viewCountTv = null;
    target.viewTagIv = null;
    target.tagTv = null;
    target.contentRy = null;
    target.moreIv = null;
    target.categoryTv = null;
    target.tagLl = null;
  }
}
