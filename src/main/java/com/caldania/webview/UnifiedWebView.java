/*
 * Engine-neutral web view that callers embed through getView, load URLs into, attach download and
 * change listeners to, and pass activity lifecycle, result and intent callbacks on to.
 */
package com.caldania.webview;

import android.content.Intent;
import android.view.View;

public interface UnifiedWebView {
	public View getView();
	public void load(String url);
	public void setDownloadListener(DownloadListener downloadListener);
	public void setChangeListener(ChangeListener changeListener);
	public void onResume();
	public void onPause();
	public void onDestroy();
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onNewIntent(Intent intent);
	public String getUrl();
}
