/*
 * Binds MainActivity's pager and tab layout to their fields by id. reset sets both fields back to
 * null.
 */
package com.caldania.wisdomhill.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup fails with an error naming the field if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
  }

  @Override public void reset(T target) {
    target.pager = null;
    target.tabs = null;
  }
}
