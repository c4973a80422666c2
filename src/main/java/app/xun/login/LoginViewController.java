/*
 * Binds the username/password login screen: it wires the login button, the input hints and
 * error-clearing text watchers, then hands checked input to a LoginHelperImpl that runs the
 * request on the shared background thread. It registers itself as the load-state listener, so
 * start and end messages show and dismiss a progress dialog. Success and failure go to the
 * listener passed to setOnLoadDataListener. A username in the launching Intent under
 * "extra_username" is prefilled, and focus moves to the password field.
 */
package app.xun.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.xun.api.ThreadHandler;
import app.xun.login.listenner.OnLoadDataListener;
import app.xun.login.listenner.OnLoadStateListener;

import com.caldania.utils.LogCat;

public class LoginViewController implements View.OnClickListener, OnLoadStateListener {

	private LoginViewHolder mLoginViewHolder;
	private final LoginHelper2 loginHelper2;
	private ProgressDialog progressDialog;

	public LoginViewController(Activity activity, LoginViewHolder loginViewHolder,
			ThreadHandler threadHandler) {
		mLoginViewHolder = loginViewHolder;
		loginViewHolder.mLoginBtn.setOnClickListener(this);
		// The Activity also serves as the Context that the worker thread uses for the API and for
		// preferences.
		loginHelper2 = new LoginHelperImpl(threadHandler, activity);
		loginHelper2.setOnLoadStateListener(this);

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("登录中...");

		mLoginViewHolder.mUsernameTI.setHint(activity.getString(R.string.hint_login_username));
		mLoginViewHolder.mPasswordTI.setHint(activity.getString(R.string.hint_login_password));

		mLoginViewHolder.mUsernameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clears a shown error once the field has text again; emptying the field does not
				// bring the error back until the next click.
				if (!TextUtils.isEmpty(mLoginViewHolder.mUsernameEt.getText())) {
					mLoginViewHolder.mUsernameTI.setErrorEnabled(false);
				}
			}
		});

		mLoginViewHolder.mPasswordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Applies the same rule to the password field; loginViewHolder and
				// mLoginViewHolder are the same holder.
				if (!TextUtils.isEmpty(loginViewHolder.mPasswordEt.getText())) {
					loginViewHolder.mPasswordTI.setErrorEnabled(false);
				}
			}
		});

		String username = activity.getIntent().getStringExtra("extra_username");
		if (!TextUtils.isEmpty(username)) {
			mLoginViewHolder.mUsernameEt.setText(username);
			mLoginViewHolder.mPasswordEt.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		inputCheck();
	}

	/**
	 * Checks the username first, so if both fields are empty only the username error is shown and
	 * focused. Login starts only when both fields have text.
	 */
	private void inputCheck() {
		if (TextUtils.isEmpty(mLoginViewHolder.mUsernameEt.getText())) {
			mLoginViewHolder.mUsernameTI.setError("用户名不能为空");
			mLoginViewHolder.mUsernameEt.requestFocus();
		} else if (TextUtils.isEmpty(mLoginViewHolder.mPasswordEt.getText())) {
			mLoginViewHolder.mPasswordTI.setError("密码不能为空");
			mLoginViewHolder.mPasswordEt.requestFocus();
		} else {
			login2Server(mLoginViewHolder.mUsernameEt.getText().toString(), mLoginViewHolder.mPasswordEt.getText()
					.toString());
		}
	}

	private void login2Server(String username, String password) {
		loginHelper2.login(username, password);
	}

	public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
		loginHelper2.setOnLoadDataListener(onLoadDataListener);
	}

	@Override
	public void onStarted() {
		LogCat.v(this, "onStarted");
		progressDialog.show();
	}

	@Override
	public void onEnded() {
		LogCat.v(this, "onEnded");
		progressDialog.dismiss();
	}
}
