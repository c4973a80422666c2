/*
 * Binds the seventeen view fields of a PlayerActivity to views in its inflated layout, and clears
 * them again. inject goes through the fields in a fixed sequence. For each id it finds the view in
 * source with findRequiredView, then castView converts it to the field's declared type before
 * storing it on target. The layout must already be in place, which is why PlayerActivity calls
 * setContentView before ButterKnife.inject(this). reset undoes every assignment that inject made.
 */
package com.caldania.wisdomhill.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

/**
 * The bound T lets this injector fill any PlayerActivity subclass, since it touches only fields
 * declared on PlayerActivity, which are package-private so they can be assigned here.
 */
public class PlayerActivity$$ViewInjector<T extends PlayerActivity> implements ButterKnife.Injector<T> {
  /**
   * One local view is reused for every lookup. Each quoted string only names the field for the
   * failure message, so a missing id or a view of another class stops injection with an exception
   * that says which field failed.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // defaultIv has to resolve here because PlayerActivity.initAll gives it an elevation and
    // loadImage later draws into it.
    view = finder.findRequiredView(source, R.id.defaultIv, "field 'defaultIv'");
    target.defaultIv = finder.castView(view, R.id.defaultIv, "field 'defaultIv'");
    view = finder.findRequiredView(source, R.id.v_photo, "field 'vPhoto'");
    target.vPhoto = finder.castView(view, R.id.v_photo, "field 'vPhoto'");
    view = finder.findRequiredView(source, R.id.mSongNameTv, "field 'mSongNameTv'");
    target.mSongNameTv = finder.castView(view, R.id.mSongNameTv, "field 'mSongNameTv'");
    view = finder.findRequiredView(source, R.id.mAlbumNameTv, "field 'mAlbumNameTv'");
    target.mAlbumNameTv = finder.castView(view, R.id.mAlbumNameTv, "field 'mAlbumNameTv'");
    view = finder.findRequiredView(source, R.id.abLl, "field 'abLl'");
    target.abLl = finder.castView(view, R.id.abLl, "field 'abLl'");
    view = finder.findRequiredView(source, R.id.mSeekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.mSeekBar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.mPlayingTimeTv, "field 'mPlayingTimeTv'");
    target.mPlayingTimeTv = finder.castView(view, R.id.mPlayingTimeTv, "field 'mPlayingTimeTv'");
    view = finder.findRequiredView(source, R.id.mAllTimeTv, "field 'mAllTimeTv'");
    target.mAllTimeTv = finder.castView(view, R.id.mAllTimeTv, "field 'mAllTimeTv'");
    view = finder.findRequiredView(source, R.id.mPlayBtn, "field 'mPlayBtn'");
    target.mPlayBtn = finder.castView(view, R.id.mPlayBtn, "field 'mPlayBtn'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pb_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.fl_center, "field 'flCenter'");
    target.flCenter = finder.castView(view, R.id.fl_center, "field 'flCenter'");
    view = finder.findRequiredView(source, R.id.playModeIv, "field 'playModeIv'");
    target.playModeIv = finder.castView(view, R.id.playModeIv, "field 'playModeIv'");
    view = finder.findRequiredView(source, R.id.btn_player_pre, "field 'btnPlayerPre'");
    target.btnPlayerPre = finder.castView(view, R.id.btn_player_pre, "field 'btnPlayerPre'");
    view = finder.findRequiredView(source, R.id.btn_player_next, "field 'btnPlayerNext'");
    target.btnPlayerNext = finder.castView(view, R.id.btn_player_next, "field 'btnPlayerNext'");
    view = finder.findRequiredView(source, R.id.repeatCtv, "field 'repeatCtv'");
    target.repeatCtv = finder.castView(view, R.id.repeatCtv, "field 'repeatCtv'");
    // The toolbar must be bound before initAll calls setSupportActionBar(toolbar), or the action
    // bar setup there fails on a null view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.paletteLl, "field 'paletteLl'");
    target.paletteLl = finder.castView(view, R.id.paletteLl, "field 'paletteLl'");
  }

  /**
   * Nulls the same seventeen fields that inject assigned, so the activity no longer holds
   * references to the views.
   */
  @Override public void reset(T target) {
    target.defaultIv = null;
    target.vPhoto = null;
    target.mSongNameTv = null;
    target.mAlbumNameTv = null;
    target.abLl = null;
    target.mSeekBar = null;
    target.mPlayingTimeTv = null;
    target.mAllTimeTv = null;
    target.mPlayBtn = null;
    target.pbLoading = null;
    target.flCenter = null;
    target.playModeIv = null;
    target.btnPlayerPre = null;
    target.btnPlayerNext = null;
    target.repeatCtv = null;
    target.toolbar = null;
    target.paletteLl = null;
  }
}
