/*
 * Binds six view fields of a DictationActivity to views looked up by id in a given source, and
 * clears them again. inject resolves each id as a required view and casts it to the field's
 * declared type, and reset sets the same six fields back to null.
 */
package com.caldania.wisdomhill.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class DictationActivity$$ViewInjector<T extends com.caldania.wisdomhill.activity.DictationActivity> implements ButterKnife.Injector<T>{
  /**
   * Each field takes a findRequiredView call on source followed by castView. The quoted field name
   * goes into both calls to name the binding they serve.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photoIv, "field 'photoIv'");
    target.photoIv = finder.castView(view, R.id.photoIv, "field 'photoIv'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.stateTv, "field 'stateTv'");
    target.stateTv = finder.castView(view, R.id.stateTv, "field 'stateTv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.categoryTv, "field 'categoryTv'");
    target.categoryTv = finder.castView(view, R.id.categoryTv, "field 'categoryTv'");
    view = finder.findRequiredView(source, R.id.shuffleIv, "field 'shuffleIv'");
    target.shuffleIv = finder.castView(view, R.id.shuffleIv, "field 'shuffleIv'");
  }
  /**
   * Clears exactly the fields inject sets, so the target keeps no view references afterward.
   */
  @Override public void reset(T target) {
    target.photoIv = null;
    target.recyclerView = null;
    target.stateTv = null;
    target.nameTv = null;
    target.categoryTv = null;
    target.shuffleIv = null;
  }
}
