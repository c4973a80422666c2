/*
 * Binds the toolbar, view pager and tab layout fields of a DownloadedListActivity to views looked
 * up by id in the given source, casting each to its field type. reset clears all three to null.
 */
package com.caldania.wisdomhill.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class DownloadedListActivity$$ViewInjector<T extends com.caldania.wisdomhill.activity.DownloadedListActivity> implements ButterKnife.Injector<T>{
  /**
   * Each required lookup is followed by castView to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
  }
  @Override public void reset(T target) {
    target.toolbar = null;
    target.viewpager = null;
    target.tabs = null;
  }
}
