/*
 * Receives page-load progress, title, start and finish events from a web view.
 */
package com.caldania.webview;

public interface ChangeListener {
    public void onProgressChanged(int progress);
    public void onTitleChange(String title);
    public void onLoadStarted();
    public void onLoadFinished();
}
