package org.xwalk.core;

/**
 * Stand-in for Crosswalk's org.xwalk.core.XWalkResourceClient, which no registry serves: the loading
 * callbacks of an XWalkView. XWalkView hands on android.webkit.WebView's URL interception, start, finish
 * and progress callbacks here. The defaults load every link and do nothing else; subclasses act on them.
 */
public class XWalkResourceClient {
    protected final XWalkView view;

    public XWalkResourceClient(XWalkView view) {
        this.view = view;
    }

    /**
     * True keeps the view from loading url.
     */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    public void onProgressChanged(XWalkView view, int progressInPercent) {
    }

    public void onLoadStarted(XWalkView view, String url) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }
}
