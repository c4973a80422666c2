/*
 * Binds the recyclerView and loadingPb fields of a ChosenActivity to the views with the matching
 * ids, failing with the field name if either is missing, and clears both fields on reset.
 */
package com.caldania.wisdomhill.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class ChosenActivity$$ViewInjector<T extends ChosenActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.loadingPb, "field 'loadingPb'");
    target.loadingPb = finder.castView(view, R.id.loadingPb, "field 'loadingPb'");
  }

  /**
   * Drops both view references so the target no longer holds onto its views.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.loadingPb = null;
  }
}
