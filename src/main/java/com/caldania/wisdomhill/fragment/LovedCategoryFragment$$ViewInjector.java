/*
 * Binds the R.id.recyclerView view from the fragment layout to LovedCategoryFragment.recyclerView
 * on inject, and clears the field again on reset.
 */
package com.caldania.wisdomhill.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class LovedCategoryFragment$$ViewInjector<T extends LovedCategoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent instead of returning null.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
