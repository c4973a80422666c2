/*
 * Binds the ten view fields of a ChosenAdapter row holder to views found by id under the given
 * source, and clears them again. inject pairs each lookup with a cast to the field's declared
 * type, so a missing id or a view of the wrong class fails at that step with an exception naming
 * the field. reset sets the same ten fields back to null.
 */
package com.caldania.wisdomhill.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class ChosenAdapter$ViewHolder$$ViewInjector<T extends ChosenAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls looks up one id and assigns the cast result. findRequiredView throws rather
   * than returning null, so after inject returns, every field is non-null. The quoted strings only
   * feed those error messages.
   */
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Reused as scratch for each lookup; only the assigned fields keep the references.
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
    view = finder.findRequiredView(source, R.id.moreIv, "field 'moreIv'");
    target.moreIv = finder.castView(view, R.id.moreIv, "field 'moreIv'");
  }

  /**
   * Nulls every field that inject assigns. Until inject runs again, any use of these holder views
   * throws NullPointerException.
   */
  @Override
  public void reset(T target) {
    target.ivPhoto = null;
    target.titleTv = null;
    target.tvSummary = null;
    target.eyeIv = null;
    target.btnListItemStoryDetailPlay = null;
    target.btnDictation = null;
    target.btnListItemStoryDetailDownload = null;
    target.pbDownload = null;
    target.viewCountTv = null;
    target.moreIv = null;
  }
}
