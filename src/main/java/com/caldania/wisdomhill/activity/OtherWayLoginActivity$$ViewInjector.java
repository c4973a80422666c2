/*
 * Binds nine views of OtherWayLoginActivity's layout to its fields and later clears them. inject
 * looks up each id in the given source and casts the view to the field's type. findRequiredView
 * throws when an id is missing, and the quoted field name goes into the error message. reset sets
 * the same nine fields back to null so the target stops holding its views.
 */
package com.caldania.wisdomhill.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

// Generated code from Butter Knife. Do not modify!
public class OtherWayLoginActivity$$ViewInjector<T extends OtherWayLoginActivity> implements ButterKnife.Injector<T> {
  /**
   * The single view local is reused for every lookup. If an id is missing, binding stops at that
   * field, so the fields after it stay unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.usernameEt, "field 'usernameEt'");
    target.usernameEt = finder.castView(view, R.id.usernameEt, "field 'usernameEt'");
    view = finder.findRequiredView(source, R.id.passwordEt, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.passwordEt, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.qqLoginBtn, "field 'qqLoginBtn'");
    target.qqLoginBtn = finder.castView(view, R.id.qqLoginBtn, "field 'qqLoginBtn'");
    view = finder.findRequiredView(source, R.id.registerTv, "field 'registerTv'");
    target.registerTv = finder.castView(view, R.id.registerTv, "field 'registerTv'");
    view = finder.findRequiredView(source, R.id.usernameTI, "field 'usernameTI'");
    target.usernameTI = finder.castView(view, R.id.usernameTI, "field 'usernameTI'");
    view = finder.findRequiredView(source, R.id.passwordTI, "field 'passwordTI'");
    target.passwordTI = finder.castView(view, R.id.passwordTI, "field 'passwordTI'");
    view = finder.findRequiredView(source, R.id.rl_body, "field 'rlBody'");
    target.rlBody = finder.castView(view, R.id.rl_body, "field 'rlBody'");
  }

  /**
   * This must cover every field bound in inject, so a new binding needs a matching null here.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.usernameEt = null;
    target.passwordEt = null;
    target.loginBtn = null;
    target.qqLoginBtn = null;
    target.registerTv = null;
    target.usernameTI = null;
    target.passwordTI = null;
    target.rlBody = null;
  }
}
