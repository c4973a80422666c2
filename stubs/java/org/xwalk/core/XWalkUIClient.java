package org.xwalk.core;

/**
 * Stand-in for Crosswalk's org.xwalk.core.XWalkUIClient, which no registry serves: the page callbacks of
 * an XWalkView's user interface. XWalkView hands on android.webkit.WebView's title callback here.
 */
public class XWalkUIClient {
    protected final XWalkView view;

    public XWalkUIClient(XWalkView view) {
        this.view = view;
    }

    /**
     * Called with the page's title once it is known. A hook: subclasses act on it.
     */
    public void onReceivedTitle(XWalkView view, String title) {
    }
}
