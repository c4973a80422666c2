/*
 * Turns worker-thread messages into listener calls on the main thread. The what codes from
 * UIHandler select either the load-state listener (start, end) or the data listener (success,
 * failure).
 */
package app.xun.login;

import android.os.Message;

import app.xun.api.UIHandler;
import app.xun.login.listenner.OnLoadDataListener;
import app.xun.login.listenner.OnLoadStateListener;

public class LoadDataUIHandler extends UIHandler implements DataLoader {

	private OnLoadDataListener onLoadDataListener;
	private OnLoadStateListener onLoadStateListener;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Unknown what codes pass with no effect, and an event whose listener is null is simply
		// dropped.
		switch (msg.what) {
			case WHAT_RESULT_OK:
				if (onLoadDataListener != null) {
					onLoadDataListener.onSucceeded();
				}
				break;
			case WHAT_LOAD_START:
				if (onLoadStateListener != null) {
					onLoadStateListener.onStarted();
				}
				break;
			case WHAT_LOAD_END:
				if (onLoadStateListener != null) {
					onLoadStateListener.onEnded();
				}
				break;
			case WHAT_RESULT_FAILE:
				// Senders put the error text in obj as a String; any other type would throw
				// ClassCastException here.
				String errorMsg = (String)msg.obj;
				if (onLoadDataListener != null) {
					onLoadDataListener.onFailed(errorMsg);
				}
				break;
		}
	}

	@Override
	public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
		this.onLoadDataListener = onLoadDataListener;
	}

	@Override
	public void setOnLoadStateListener(OnLoadStateListener onLoadStateListener) {
		this.onLoadStateListener = onLoadStateListener;
	}
}
