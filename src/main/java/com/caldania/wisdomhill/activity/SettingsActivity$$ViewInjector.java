/*
 * Binds SettingsActivity's seven controls for ButterKnife. inject looks each id up in the source
 * as a required view and casts it to the type of the matching field in the activity, so each
 * field's declared type has to match its widget in the layout. The description strings name the
 * field in the error raised when a lookup or cast fails. reset sets all seven fields back to null,
 * and the activity should not use them again until inject runs.
 */
package com.caldania.wisdomhill.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class SettingsActivity$$ViewInjector<T extends SettingsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.intervalSpi, "field 'intervalSpi'");
    target.intervalSpi = finder.castView(view, R.id.intervalSpi, "field 'intervalSpi'");
    view = finder.findRequiredView(source, R.id.logoutBtn, "field 'logoutBtn'");
    target.logoutBtn = finder.castView(view, R.id.logoutBtn, "field 'logoutBtn'");
    view = finder.findRequiredView(source, R.id.serverSwitch, "field 'serverSwitch'");
    target.serverSwitch = finder.castView(view, R.id.serverSwitch, "field 'serverSwitch'");
    view = finder.findRequiredView(source, R.id.serverContentTv, "field 'serverContentTv'");
    target.serverContentTv = finder.castView(view, R.id.serverContentTv, "field 'serverContentTv'");
    view = finder.findRequiredView(source, R.id.serverLl, "field 'serverLl'");
    target.serverLl = finder.castView(view, R.id.serverLl, "field 'serverLl'");
  }

  @Override public void reset(T target) {
    target.checkBox = null;
    target.spinner = null;
    target.intervalSpi = null;
    target.logoutBtn = null;
    target.serverSwitch = null;
    target.serverContentTv = null;
    target.serverLl = null;
  }
}
