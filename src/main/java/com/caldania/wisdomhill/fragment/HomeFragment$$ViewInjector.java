/*
 * Binds HomeFragment's banner layout and its two RecyclerViews from the inflated view by id, and
 * clears them again on reset. findRequiredView fails when an id is absent from the view, and
 * castView converts the found view to each field's declared type.
 */
package com.caldania.wisdomhill.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.caldania.wisdomhill.R;

public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adScroll, "field 'adScroll'");
    target.adScroll = finder.castView(view, R.id.adScroll, "field 'adScroll'");
    view = finder.findRequiredView(source, R.id.menuRv, "field 'menuRv'");
    target.menuRv = finder.castView(view, R.id.menuRv, "field 'menuRv'");
    view = finder.findRequiredView(source, R.id.lastestRv, "field 'lastestRv'");
    target.lastestRv = finder.castView(view, R.id.lastestRv, "field 'lastestRv'");
  }

  /**
   * Nulls all three fields, so the fragment stops holding the destroyed views once
   * ButterKnife.reset runs in onDestroyView.
   */
  @Override public void reset(T target) {
    target.adScroll = null;
    target.menuRv = null;
    target.lastestRv = null;
  }
}
