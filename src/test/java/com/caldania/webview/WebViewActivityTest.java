/*
 * Opens WebViewActivity through its start method with no title and checks that the given URL is
 * loaded. The page's own title is then expected to become the activity title, and the progress bar
 * shows below 100 and hides at 100. The up button closes the screen. The chrome client's callbacks
 * are invoked directly, standing in for page events.
 */
package com.caldania.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aPageWithoutTitleShowsItsOwnAndItsProgressAndUpCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null title is what lets the title received from the page take over below.
        WebViewActivity.start(host, null, server.url() + "/pages/reading.html", "/covers/r.png", true);
        WebViewActivity activity = Robolectric
                .buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The WebView sits as the first child of fl_webview's first child; a change in that
        // nesting breaks this lookup.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) ((ViewGroup) activity
                .findViewById(R.id.fl_webview)).getChildAt(0)).getChildAt(0);
        assertEquals(server.url() + "/pages/reading.html", shadowOf(web).getLastLoadedUrl());

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onReceivedTitle(web, "亲子阅读");
        assertEquals("亲子阅读", activity.getTitle());
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.pb_webview);
        // Below 100 the bar is shown and carries the value, e.g. 40; at 100 it is removed with
        // GONE, not merely made invisible.
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The home menu item is the action bar's up button, which finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
