/*
 * Runs WeChat sign-in: clicking the button relabels it and starts WechatLoginHelper, which reports
 * back through onSuccessed or onFailed. On success, the hashed open id, the union id and the
 * response json are posted to the background thread as a LoginResponseRunnable with provider
 * "wechat". This class listens to its own LoadDataUIHandler, showing a progress dialog for start
 * and end and passing success on. It is also the SDK event handler, and onResp goes to the helper.
 */
package app.xun.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.xun.api.ThreadHandler;
import app.xun.login.fragment.WeChatLoginFragment;
import app.xun.login.listenner.OnLoadDataListener;
import app.xun.login.listenner.OnLoadStateListener;
import app.xun.share.login.LoginListener;
import app.xun.share.login.wechat.WechatLoginHelper;

import com.caldania.utils.LogCat;
import com.caldania.utils.MD5Util;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeChatLoginViewController implements OnLoadDataListener, OnLoadStateListener, LoginListener,
		IWXAPIEventHandler {

	private Activity mActivity;
	private ThreadHandler mThreadHandler;
	private WechatLoginHelper loginHelper;
	private LoadDataUIHandler uiHandler;
	private OnLoadDataListener onLoadDataListener;
	private ProgressDialog progressDialog;
	private TextView mWetchatTv;

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Each SDK response is forwarded to the helper unchanged, while requests arriving in onReq
		// are ignored.
		loginHelper.onResp(baseResp);
	}

	public WeChatLoginViewController(Activity activity, ThreadHandler threadHandler, FrameLayout wechatLoginBtn,
			TextView wetchatTv) {
		this.mActivity = activity;
		this.mThreadHandler = threadHandler;
		loginHelper = new WechatLoginHelper(activity, threadHandler);
		loginHelper.setLoginListener(this);
		uiHandler = new LoadDataUIHandler();
		uiHandler.setOnLoadDataListener(this);
		uiHandler.setOnLoadStateListener(this);
		this.progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("准备中。。。");
		this.mWetchatTv = wetchatTv;
		wechatLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label changes before login starts, and this class never sets it back.
				mWetchatTv.setText("登录中...");
				loginHelper.login();
				LogCat.v(WeChatLoginFragment.class, "wechatLoginBtn onClicked");
			}
		});
	}

	@Override
	public void onSuccessed(String json, String openid, String unionid) {
		String md5OpenId = MD5Util.encode(openid);
		LoginResponseRunnable loginResponseRunnable = new LoginResponseRunnable(mActivity, "wechat", json, md5OpenId,
				unionid, uiHandler);
		mThreadHandler.post(loginResponseRunnable);
	}

	@Override
	public void onFailed(String msg) {
		if (onLoadDataListener != null) {
			onLoadDataListener.onFailed(msg);
		}
	}

	public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
		this.onLoadDataListener = onLoadDataListener;
		// WeChat's answer, when it opened this screen, is handled once it has a listener to reach.
		loginHelper.handleIntent(mActivity.getIntent(), this);
	}

	@Override
	public void onSucceeded() {
		// Server success reaches the outer listener only after setOnLoadDataListener has been
		// called; until then it is dropped.
		if (onLoadDataListener != null) {
			onLoadDataListener.onSucceeded();
		}
	}

	@Override
	public void onStarted() {
		progressDialog.show();
	}

	@Override
	public void onEnded() {
		progressDialog.dismiss();
	}
}
