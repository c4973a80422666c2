/*
 * Runs QQ sign-in. A QQLoginHelper does the client-side login and calls back here; on success the
 * open id is MD5-hashed and a LoginResponseRunnable with provider "qq" and no union id is posted
 * to the background thread. Its results return through a private LoadDataUIHandler whose data
 * listener forwards success and failure to the listener set here. No load-state listener is set,
 * so start and end messages have no effect.
 */
package app.xun.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import app.xun.api.ThreadHandler;
import app.xun.login.listenner.OnLoadDataListener;
import app.xun.share.login.LoginHelper;
import app.xun.share.login.LoginListener;
import app.xun.share.login.qq.QQLoginHelper;

import com.caldania.utils.LogCat;
import com.caldania.utils.MD5Util;

public class QQLoginViewController implements View.OnClickListener, LoginListener {

	private FrameLayout qqLoginBtn;
	private Activity mActivity;
	private ThreadHandler mThreadHandler;
	private LoginHelper loginHelper;
	private LoadDataUIHandler uiHandler;
	private OnLoadDataListener onLoadDataListener;

	public QQLoginViewController(Activity activity, ThreadHandler threadHandler, FrameLayout qqLoginBtn) {
		this.qqLoginBtn = qqLoginBtn;
		this.mActivity = activity;
		this.mThreadHandler = threadHandler;
		loginHelper = new QQLoginHelper(activity);
		loginHelper.setLoginListener(this);
		uiHandler = new LoadDataUIHandler();
		uiHandler.setOnLoadDataListener(new OnLoadDataListener() {

			@Override
			public void onSucceeded() {
				LogCat.v(this, "onSucceeded");
				if (onLoadDataListener != null) {
					onLoadDataListener.onSucceeded();
				}
			}

			@Override
			public void onFailed(String error) {
				if (onLoadDataListener != null) {
					onLoadDataListener.onFailed(error);
				}
			}
		});
		// The button gets its own click listener, so login starts from it directly rather than
		// through this class's onClick.
		qqLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginHelper.login();
			}
		});
	}

	@Override
	public void onClick(View v) {
		loginHelper.login();
	}

	@Override
	public void onSuccessed(String json, String openid, String unionid) {
		// Only the hashed open id is passed on; the helper's json goes to the server as the refer
		// field.
		String md5OpenId = MD5Util.encode(openid);
		mThreadHandler.post(new LoginResponseRunnable(mActivity, "qq", json, md5OpenId, null, uiHandler));
	}

	@Override
	public void onFailed(String msg) {
		if (onLoadDataListener != null) {
			onLoadDataListener.onFailed(msg);
		}
	}

	public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
		this.onLoadDataListener = onLoadDataListener;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		loginHelper.onActivityResult(requestCode, resultCode, data);
	}
}
