/*
 * Tests WebViewActivity, which shows a story page and offers document links for download. The
 * first test opens a page through start and checks the loaded URL and the visit count on the
 * server. It also checks that the page's client lets page links load but stops a document link
 * with a confirmation naming the decoded file. The second test confirms a download and checks the
 * saved name and file size.
 */
package com.caldania.wisdomhill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.dao.DownloadedDataDao;
import com.caldania.wisdomhill.download.DownloadsTest;
import com.caldania.wisdomhill.model.DownloadedData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aStoryPageIsOpenedWithItsVisitLoggedAndADocLinkOfferedForDownload() throws Exception {
        // A plain Activity calls start with the title, page address, story id and cover path. The
        // intent it started then builds the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String page = server.url() + "/lite/s4.html";
        WebViewActivity.start(host, "狐狸和乌鸦", page, "4", "/covers/s4.png");
        final WebViewActivity activity = Robolectric
                .buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("狐狸和乌鸦", activity.getTitle());
        // The WebView is the first child of the first child of fl_webview.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.fl_webview)).getChildAt(0)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // its visit is counted: story 4 of 中国寓言 had 9 views
        ServerRule.waitUntil(() -> "10".equals(SimpleApi.get(activity).story("1021").getDatas().get(0).getViews()));

        // A page link returns false, so the WebView loads it itself. A .doc link returns true and
        // instead raises a confirmation naming the decoded file.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, server.url() + "/pages/reading.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, server.url() + "/docs/%E8%AF%86%E5%AD%97%E5%8D%A1%E7%89%87.doc"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认要下载【识字卡片.doc】吗?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aDocLinkIsDownloadedFromItsOwnAddressUnderItsReadableName() {
        // The screen is built with only the page address in its intent.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("extra_url", server.url() + "/pages/reading.html")).setup().get();
        // DownloadsTest.find searches the window's view tree for the WebView.
        WebView web = DownloadsTest.find(activity.getWindow().getDecorView(), WebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // a percent sign that escapes nothing: the link is offered as it is
        assertTrue(client.shouldOverrideUrlLoading(web, server.url() + "/docs/100%.doc"));
        assertEquals("确认要下载【100%.doc】吗?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // "识字+拼音.doc", its plus sign escaped
        client.shouldOverrideUrlLoading(web, server.url() + "/docs/%E8%AF%86%E5%AD%97%2B%E6%8B%BC%E9%9F%B3.doc");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs asynchronously, so the test waits until exactly one record is stored.
        ServerRule.waitUntil(() -> DownloadedDataDao.loadAll().size() == 1);
        DownloadedData doc = DownloadedDataDao.loadAll().get(0);
        // The file name is decoded, and its plus sign stays a plus.
        assertEquals("识字+拼音.doc", doc.getFileName());
        // The expected size is the UTF-8 byte count of the served text, not its character count,
        // because each Chinese character takes three bytes.
        assertEquals("识字和拼音\n可打印的识字和拼音卡片。".getBytes(StandardCharsets.UTF_8).length,
                new File(doc.getFilePath()).length());
    }
}
