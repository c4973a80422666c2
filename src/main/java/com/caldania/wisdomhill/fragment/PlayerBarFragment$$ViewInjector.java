/*
 * Binds the eight view fields of PlayerBarFragment to views in an inflated layout, and clears
 * those fields again. inject looks up each id in source through the finder and casts the view to
 * the field's type. The quoted field name is only a label for the finder's error messages. reset
 * nulls every field it set. PlayerBarFragment calls inject in onCreateView and reset in
 * onDestroyView, so the views are only reachable between those two calls.
 */
package com.caldania.wisdomhill.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class PlayerBarFragment$$ViewInjector<T extends com.caldania.wisdomhill.fragment.PlayerBarFragment> implements ButterKnife.Injector<T> {
  /**
   * Works in pairs: one lookup by id, then one cast into the matching field. The reused local view
   * only carries each result from the lookup to the cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not allow a missing id, so a layout without any of these ids fails
    // here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_notify_view_icon, "field 'ivNotifyViewIcon'");
    target.ivNotifyViewIcon = finder.castView(view, R.id.iv_notify_view_icon, "field 'ivNotifyViewIcon'");
    view = finder.findRequiredView(source, R.id.tv_notify_album, "field 'tvNotifyAlbum'");
    target.tvNotifyAlbum = finder.castView(view, R.id.tv_notify_album, "field 'tvNotifyAlbum'");
    view = finder.findRequiredView(source, R.id.tv_notify_song, "field 'tvNotifySong'");
    target.tvNotifySong = finder.castView(view, R.id.tv_notify_song, "field 'tvNotifySong'");
    view = finder.findRequiredView(source, R.id.btn_notify_view_play, "field 'btnNotifyViewPlay'");
    target.btnNotifyViewPlay = finder.castView(view, R.id.btn_notify_view_play, "field 'btnNotifyViewPlay'");
    view = finder.findRequiredView(source, R.id.btn_notify_view_next, "field 'btnNotifyViewNext'");
    target.btnNotifyViewNext = finder.castView(view, R.id.btn_notify_view_next, "field 'btnNotifyViewNext'");
    view = finder.findRequiredView(source, R.id.ll_notify_buttons, "field 'llNotifyButtons'");
    target.llNotifyButtons = finder.castView(view, R.id.ll_notify_buttons, "field 'llNotifyButtons'");
    view = finder.findRequiredView(source, R.id.rl_body, "field 'rlBody'");
    target.rlBody = finder.castView(view, R.id.rl_body, "field 'rlBody'");
    view = finder.findRequiredView(source, R.id.progressPb, "field 'progressPb'");
    target.progressPb = finder.castView(view, R.id.progressPb, "field 'progressPb'");
  }

  /**
   * Nulls each field that inject set, so the fragment stops holding views from a destroyed
   * hierarchy.
   */
  @Override public void reset(T target) {
    target.ivNotifyViewIcon = null;
    target.tvNotifyAlbum = null;
    target.tvNotifySong = null;
    target.btnNotifyViewPlay = null;
    target.btnNotifyViewNext = null;
    target.llNotifyButtons = null;
    target.rlBody = null;
    target.progressPb = null;
  }
}
