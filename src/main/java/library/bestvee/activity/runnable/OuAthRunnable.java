package library.bestvee.activity.runnable;

import app.xun.api.UIHandler;

import library.caldania.activity.model.OauthResp;

/**
 * The type Ou ath runnable.
 */
public class OuAthRunnable {

	/**
	 * 对错误code的处理
	 */
	protected boolean handleCode(UIHandler uiHandler, int code) {
		// Only an expired or invalid token sends 10. The return value tells callers whether that
		// message went out.
		boolean tokenRejected = code == OauthResp.CODE_EXPIRED_TOKEN || code == OauthResp.CODE_INVALID_TOKEN;
		if (tokenRejected) {
			uiHandler.sendEmptyMessage(10);
		}
		return tokenRejected;

	}

}
