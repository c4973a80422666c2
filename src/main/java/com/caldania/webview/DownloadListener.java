/*
 * Receives URLs that a web view hands off for downloading instead of opening.
 */
package com.caldania.webview;

public interface DownloadListener {
	public void onDownloadStart(String url);
}
