package com.caldania.wisdomhill.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.xun.widget.Tab.SlidingTabLayout;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class LovedActivity$$ViewInjector<T extends LovedActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing slidingTabLayout, toolbar or pager fails at
    // inject time, not at first use.
    view = (View) finder.findRequiredView(source, R.id.slidingTabLayout, "field 'slidingTabLayout'");
    target.slidingTabLayout = (SlidingTabLayout) finder.castView(view, R.id.slidingTabLayout, "field 'slidingTabLayout'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
  }

  /**
   * Clearing all three fields releases the views once the target is reset.
   */
  @Override public void reset(T target) {
    target.slidingTabLayout = null;
    target.toolbar = null;
    target.pager = null;
  }
}
