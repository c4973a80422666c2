/*
 * Binds LocalFolderFragment's guide overlay views, folder grid and add button from the inflated
 * view, and nulls them all on reset.
 */
package com.caldania.wisdomhill.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

/**
 * Binds LocalFolderFragment's six view fields by id. guideLine and guidePoint are plain View
 * fields, so they take the found view as it is.
 */
public class LocalFolderFragment$$ViewInjector<T extends LocalFolderFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing; the string names the field in that failure.
    view = finder.findRequiredView(source, R.id.getItTv, "field 'getItTv'");
    target.getItTv = finder.castView(view, R.id.getItTv, "field 'getItTv'");
    view = finder.findRequiredView(source, R.id.guideLine, "field 'guideLine'");
    target.guideLine = view;
    view = finder.findRequiredView(source, R.id.guidePoint, "field 'guidePoint'");
    target.guidePoint = view;
    view = finder.findRequiredView(source, R.id.guideAlertLl, "field 'guideAlertLl'");
    target.guideAlertLl = finder.castView(view, R.id.guideAlertLl, "field 'guideAlertLl'");
    // The layout id rv_local_category maps to the field rvLocalCategory, and the error text uses
    // the field name.
    view = finder.findRequiredView(source, R.id.rv_local_category, "field 'rvLocalCategory'");
    target.rvLocalCategory = finder.castView(view, R.id.rv_local_category, "field 'rvLocalCategory'");
    view = finder.findRequiredView(source, R.id.addIb, "field 'addIb'");
    target.addIb = finder.castView(view, R.id.addIb, "field 'addIb'");
  }

  /**
   * Called through ButterKnife.reset from the fragment's onDestroyView, so all six fields are null
   * after the view is destroyed.
   */
  @Override public void reset(T target) {
    target.getItTv = null;
    target.guideLine = null;
    target.guidePoint = null;
    target.guideAlertLl = null;
    target.rvLocalCategory = null;
    target.addIb = null;
  }
}
