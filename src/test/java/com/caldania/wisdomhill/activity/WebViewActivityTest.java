package com.caldania.wisdomhill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The stories of the given ids as the server now has them. */
    private String articles(String ids) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/api/articlesCDN").openConnection();
        post.setDoOutput(true);
        OutputStream out = post.getOutputStream();
        out.write(("ids=" + ids).getBytes("UTF-8"));
        out.close();
        InputStream in = post.getInputStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aStoryPageIsOpenedWithItsVisitLoggedAndADocLinkOfferedForDownload() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String page = server.url() + "/lite/s4.html";
        WebViewActivity.start(host, "狐狸和乌鸦", page, "4", "/covers/s4.png");
        final WebViewActivity activity = Robolectric
                .buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("狐狸和乌鸦", activity.getTitle());
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.fl_webview)).getChildAt(0)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        ServerRule.waitUntil(() -> articles("4").contains("\"views\":\"10\""));

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, server.url() + "/pages/reading.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, server.url() + "/docs/%E8%AF%86%E5%AD%97%E5%8D%A1%E7%89%87.doc"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认要下载【识字卡片.doc】吗?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
    }
}
