/*
 * Binds the single checkbox field of a DownloadDataListAdapter row holder to the view with the
 * checkbox id, throwing with the field's name if it is missing or not a CheckBox. reset clears the
 * field to null.
 */
package com.caldania.wisdomhill.adapter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class DownloadDataListAdapter$MyViewHolder$$ViewInjector<T extends DownloadDataListAdapter.MyViewHolder>
    implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
  }

  @Override
  public void reset(T target) {
    target.checkbox = null;
  }
}
