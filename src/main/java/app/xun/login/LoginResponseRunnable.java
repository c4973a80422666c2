/*
 * Finishes a third-party login on the background thread. It sends the provider name, the
 * provider's response text, the hashed open id, the device id and an optional union id to the
 * server. On code "0" it stores the returned token and user id in preferences. Start and end
 * messages bracket the call, followed by OK or FAILE with the server's message.
 */
package app.xun.login;

import android.content.Context;
import android.os.Handler;

import app.xun.api.UIHandler;
import app.xun.login.api.SimpleApi;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;
import com.caldania.wisdomhill.responseInfo.ResponseResp;

import com.caldania.utils.DeviceUtil;
import com.caldania.utils.LogCat;

public class LoginResponseRunnable implements Runnable {
	private Context context;
	private String provider;
	private String refer;
	private String md5Openid;
	private String unionid;
	private OnResopnseListenner onResopnseListenner;
	private Handler uiHandler;

	public LoginResponseRunnable(Context context, String provider, String refer, String md5Openid, String unionid,
			Handler uiHandler) {
		this.provider = provider;
		this.context = context;
		this.refer = refer;
		this.md5Openid = md5Openid;
		this.unionid = unionid;
		this.uiHandler = uiHandler;
	}

	public void setOnResopnseListenner(OnResopnseListenner onResopnseListenner) {
		this.onResopnseListenner = onResopnseListenner;
	}

	@Override
	public void run() {
		try {
			LogCat.v(LoginResponseRunnable.class, "refer:" + refer);
			LogCat.v(LoginResponseRunnable.class, "md5Openid:" + md5Openid);
			uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
			ResponseResp responseResp = SimpleApi.get(context).response(provider, refer, md5Openid,
					DeviceUtil.getDeviceId(context), unionid);
			// End is sent before the result, so a state listener closes its progress view before
			// the success or failure callback runs.
			uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_END);
			if (responseResp.getCode().equals("0")) {
				AccessTokenPreferencesDao.set(context, responseResp.getToken());
				UserIdPreferencesDao.set(context, responseResp.getUser());
				uiHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_OK);
			} else {
				uiHandler.sendMessage(uiHandler.obtainMessage(UIHandler.WHAT_RESULT_FAILE, responseResp.getMessage()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			uiHandler.sendMessage(uiHandler.obtainMessage(UIHandler.WHAT_RESULT_FAILE, e.toString()));
			uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_END);
		}
	}

	public interface OnResopnseListenner {

	}

}
