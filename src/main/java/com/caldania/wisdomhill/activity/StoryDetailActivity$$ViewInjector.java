/*
 * Binds the story list screen's progress bar and recycler view fields. inject uses the finder to
 * find each id under the source, and that lookup requires the view to exist. It then casts the
 * view and stores it on the target activity.
 */
package com.caldania.wisdomhill.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class StoryDetailActivity$$ViewInjector<T extends com.caldania.wisdomhill.activity.StoryDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadingPb, "field 'loadingPb'");
    target.loadingPb = finder.castView(view, R.id.loadingPb, "field 'loadingPb'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Undoes inject by nulling both fields, so the target no longer holds its views.
   */
  @Override public void reset(T target) {
    target.loadingPb = null;
    target.recyclerView = null;
  }
}
