/*
 * Binds the two views of LocalFolderDetailActivity by id after its layout is set. inject looks up
 * each required view and casts it into the field, and reset sets the same fields back to null.
 */
package com.caldania.wisdomhill.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class LocalFolderDetailActivity$$ViewInjector<T extends LocalFolderDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.backBtn = null;
    target.mRecyclerView = null;
  }
}
