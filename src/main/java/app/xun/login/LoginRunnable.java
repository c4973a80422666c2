/*
 * Performs username/password login on the background thread. It logs out any earlier session,
 * fetches a one-time random value, hashes the password with it and calls the login API. On
 * "success" it saves the user id and access token to preferences and sends RESULT_OK; otherwise
 * FAILE carries the server's message. Start and end messages around the work drive a progress
 * view.
 */
package app.xun.login;

import android.content.Context;
import android.os.Handler;

import app.xun.api.UIHandler;
import app.xun.login.api.SimpleApi;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;
import com.caldania.wisdomhill.responseInfo.LoginResp;
import com.caldania.wisdomhill.responseInfo.RandomResp;

import com.caldania.utils.DeviceUtil;
import com.caldania.utils.MD5Util;

class LoginRunnable implements Runnable {
	private String username;
	private String password;
	private Handler uiHandler;
	private Context context;

	public LoginRunnable(Context context, String username, String password, Handler uiHandler) {
		this.context = context;
		this.username = username;
		this.password = password;
		this.uiHandler = uiHandler;
	}

	@Override
	public void run() {
		try {
			uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
			SimpleApi.get(context).logout();
			RandomResp randomResp = SimpleApi.get(context).random();
			// A null response, a null status or any status other than "success" skips the login
			// call and takes the fixed failure message below.
			if (randomResp != null && randomResp.getStatus() != null && randomResp.getStatus().equals("success")) {
				String random = randomResp.getRandom();
				String psw = encodePsw(username, password, random);
				LoginResp loginResp = SimpleApi.get(context).login(username, psw, DeviceUtil.getDeviceId(context));
				// On this path end precedes the result, so the progress view closes before success
				// or failure is reported.
				uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_END);
				if (loginResp.getResult().equals("success")) {
					UserIdPreferencesDao.set(context, loginResp.getUser());
					String token = loginResp.getToken();
					AccessTokenPreferencesDao.set(context, token);
					uiHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_OK);
				} else {
					uiHandler.sendMessage(uiHandler.obtainMessage(UIHandler.WHAT_RESULT_FAILE, loginResp.getMessage()));
				}
			} else {
				// no random string: the login fails, and the loading state ends
				uiHandler.sendMessage(uiHandler.obtainMessage(UIHandler.WHAT_RESULT_FAILE, "登录失败"));
				uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_END);
			}
		} catch (Exception e) {
			e.printStackTrace();
			uiHandler.sendMessage(uiHandler.obtainMessage(UIHandler.WHAT_RESULT_FAILE, e.toString()));
			uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_END);
		}
	}

	/**
	 * 对密码加密
	 */
	private String encodePsw(String username, String password, String random) {
		// Nests three MD5 passes, md5(md5(md5(password) + username) + random); for password p,
		// user u and random r the server gets md5(md5(md5(p)+u)+r), which changes with each random
		// value fetched.
		return MD5Util.encode(MD5Util.encode(MD5Util.encode(password) + username) + random);
	}

}
