/*
 * ButterKnife binder: inject finds the required view with id recyclerView in the source and casts
 * it into the fragment's recyclerView field, and reset sets that field back to null.
 */
package com.caldania.wisdomhill.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class BannerCategoryFragment$$ViewInjector<T extends BannerCategoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
