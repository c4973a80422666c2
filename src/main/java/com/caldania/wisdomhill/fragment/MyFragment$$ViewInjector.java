/*
 * Attaches the thirteen views of MyFragment's layout to its fields and later clears them. inject
 * looks up each id in source through the finder and casts the view to the field's declared type.
 * reset nulls the same fields. MyFragment reaches this class through ButterKnife.inject in
 * onCreateView and ButterKnife.reset in onDestroyView, so the fields hold views only between those
 * two calls.
 */
package com.caldania.wisdomhill.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.custom.MyItemButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment$$ViewInjector<T extends MyFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is stored in its field right after
    // it is found.
    View view;
    // Every lookup is the required kind, so a layout that lacks any of these ids fails here
    // instead of leaving a null field. The quoted text names the field for that failure message.
    view = finder.findRequiredView(source, R.id.downloadTv, "field 'downloadTv'");
    // castView returns the type of the field being assigned, so a view of the wrong class under
    // this id fails at this point.
    target.downloadTv = finder.castView(view, R.id.downloadTv, "field 'downloadTv'");
    view = finder.findRequiredView(source, R.id.loveTv, "field 'loveTv'");
    target.loveTv = finder.castView(view, R.id.loveTv, "field 'loveTv'");
    view = finder.findRequiredView(source, R.id.settingsTv, "field 'settingsTv'");
    target.settingsTv = finder.castView(view, R.id.settingsTv, "field 'settingsTv'");
    view = finder.findRequiredView(source, R.id.checkTv, "field 'checkTv'");
    target.checkTv = finder.castView(view, R.id.checkTv, "field 'checkTv'");
    view = finder.findRequiredView(source, R.id.aboutRl, "field 'aboutRl'");
    target.aboutRl = finder.castView(view, R.id.aboutRl, "field 'aboutRl'");
    view = finder.findRequiredView(source, R.id.feedbackRl, "field 'feedbackRl'");
    target.feedbackRl = finder.castView(view, R.id.feedbackRl, "field 'feedbackRl'");
    view = finder.findRequiredView(source, R.id.toPraiseBtn, "field 'toPraiseBtn'");
    target.toPraiseBtn = finder.castView(view, R.id.toPraiseBtn, "field 'toPraiseBtn'");
    view = finder.findRequiredView(source, R.id.share2FriendBtn, "field 'share2FriendBtn'");
    target.share2FriendBtn = finder.castView(view, R.id.share2FriendBtn, "field 'share2FriendBtn'");
    view = finder.findRequiredView(source, R.id.notificationBtn, "field 'notificationBtn'");
    target.notificationBtn = finder.castView(view, R.id.notificationBtn, "field 'notificationBtn'");
    view = finder.findRequiredView(source, R.id.recentTv, "field 'recentTv'");
    target.recentTv = finder.castView(view, R.id.recentTv, "field 'recentTv'");
    // headphotoIv is a CircleImageView and the next two are TextViews. All earlier fields are
    // MyItemButton.
    view = finder.findRequiredView(source, R.id.headphotoIv, "field 'headphotoIv'");
    target.headphotoIv = finder.castView(view, R.id.headphotoIv, "field 'headphotoIv'");
    view = finder.findRequiredView(source, R.id.nickNameTv, "field 'nickNameTv'");
    target.nickNameTv = finder.castView(view, R.id.nickNameTv, "field 'nickNameTv'");
    view = finder.findRequiredView(source, R.id.scoreTv, "field 'scoreTv'");
    target.scoreTv = finder.castView(view, R.id.scoreTv, "field 'scoreTv'");
  }

  @Override
  public void reset(T target) {
    // This must clear exactly the fields that inject sets. MyFragment tests notificationBtn for
    // null to know whether a view exists.
    target.downloadTv = null;
    target.loveTv = null;
    target.settingsTv = null;
    target.checkTv = null;
    target.aboutRl = null;
    target.feedbackRl = null;
    target.toPraiseBtn = null;
    target.share2FriendBtn = null;
    target.notificationBtn = null;
    target.recentTv = null;
    target.headphotoIv = null;
    target.nickNameTv = null;
    target.scoreTv = null;
  }
}
