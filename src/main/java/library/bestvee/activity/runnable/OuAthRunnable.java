/*
 * Gives subclasses handleCode, which posts message 10 only for codes 42001 or 41014 and reports
 * whether it did.
 */
package library.bestvee.activity.runnable;

import app.xun.api.UIHandler;

/**
 * The type Ou ath runnable.
 */
public class OuAthRunnable {

	/**
	 * 对错误code的处理
	 */
	protected boolean handleCode(UIHandler uiHandler, int code) {
		boolean flag = code == 42001 || code == 41014;
		if (flag) {
			uiHandler.sendEmptyMessage(10);
		}
		// PublishRunnable uses true to skip its own failure message, so only one failure is
		// posted.
		return flag;

	}

}
