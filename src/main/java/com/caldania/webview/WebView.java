package com.caldania.webview;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The web engine's set-up at the app's start: pages keep their cookies, such as a site's sign-in,
 * from one page and screen to the next. Calling it again changes nothing.
 */
public class WebView {

    public static void init(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
