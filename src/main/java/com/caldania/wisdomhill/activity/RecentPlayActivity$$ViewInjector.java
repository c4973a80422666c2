/*
 * Binds RecentPlayActivity's list view for ButterKnife: inject finds R.id.recyclerView in the
 * source as a required view and casts it into the recyclerView field, and reset sets that field
 * back to null.
 */
package com.caldania.wisdomhill.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class RecentPlayActivity$$ViewInjector<T extends RecentPlayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
