package com.caldania.webview;

import android.content.Intent;
import android.view.View;

/**
 * Browser view abstraction; the host activity must forward its lifecycle, result and new-intent
 * calls here.
 */
public abstract interface UnifiedWebView {
	public abstract View getView();
	public abstract void load(String url);
	public abstract void setDownloadListener(DownloadListener downloadlisteneer);
	public abstract void setChangeListener(ChangeListener changeListener);
	public abstract void onResume();
	public abstract void onPause();
	public abstract void onDestroy();
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void onNewIntent(Intent intent);
	public abstract String getUrl();
}
