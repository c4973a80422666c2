/*
 * Drives the download flows end to end through real screens under Robolectric, with ServerRule
 * serving the app's API and files. The flows covered are one story, a whole category, a document
 * linked from a web page, a file already on disk, rows reused while scrolling, a folder path
 * blocked by a file, and an unreachable server. Each test opens a screen, clicks a control,
 * accepts the dialog with confirm and then polls with ServerRule.waitUntil. Polling continues
 * until the background work shows in the DAOs, in files under external storage, or in a
 * notification or toast. The static helpers find, categoryScreen and confirm hold the steps these
 * tests repeat.
 */
package com.caldania.wisdomhill.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.DownloadedListActivity;
import com.caldania.wisdomhill.activity.LovedActivity;
import com.caldania.wisdomhill.activity.MainActivity;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.activity.StoryDetailActivity;
import com.caldania.wisdomhill.activity.WebViewActivity;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.dao.DownloadedDataDao;
import com.caldania.wisdomhill.dao.DownloadedStoryDao;
import com.caldania.wisdomhill.dao.LovedStoryDao;
import com.caldania.wisdomhill.tables.PlayInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * server.url() gives the base address used to build page and file links in the document test.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void storyDownloadedIntoItsCategoryFolderThenListedPlayedAndDeleted() {
        // Category 101's stories are saved under the 童话故事 folder, as the file paths below show.
        Activity detail = categoryScreen("101");
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btn_list_item_story_detail_download).performClick();
        // Accepts the download question; the download then runs off the main thread, hence the
        // waits that follow.
        confirm();
        // Waits for story 1's record before checking its row's progress bar.
        ServerRule.waitUntil(() -> DownloadedStoryDao.isHave("1"));
        ProgressBar bar = (ProgressBar) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pb_download);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A finished download leaves the bar visible and full, at 100.
        assertEquals(100, bar.getProgress());
        File mp3 = new File(Environment.getExternalStorageDirectory(), "zhihuishan/download/mp3/童话故事/小红帽.mp3");
        // Polled rather than asserted, so the size check (417 * 8 = 3336 bytes) holds however the
        // file write and the record are ordered.
        ServerRule.waitUntil(() -> mp3.length() == 417 * 8);

        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 belongs to the download, and the test waits until its title reads
        // 下载完成.
        ServerRule.waitUntil(() -> shadowOf(notifications).getNotification(1) != null
                && "下载完成".equals(shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle()));
        // Tapping the finished notification must open DownloadedListActivity.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(DownloadedListActivity.class.getName(), tap.getComponent().getClassName());

        // The toast's action button opens the same list, started from the detail screen.
        ShadowToast.getLatestToast().getView().findViewById(app.xun.widget.R.id.actionBtn).performClick();
        Intent look = shadowOf(detail).getNextStartedActivity();
        assertEquals(DownloadedListActivity.class.getName(), look.getComponent().getClassName());

        // a record that knows only its story: the list completes it from the server, and it is the newest
        PlayInfo bare = new PlayInfo();
        bare.setStoryId("2");
        // The path points beside the first file, but no file is written there; only the record
        // exists.
        DownloadedStoryDao.save(bare, new File(mp3.getParentFile(), "丑小鸭.mp3").getPath());

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's download entry starts the list, and that started intent is used to
        // build it.
        main.findViewById(R.id.downloadTv).performClick();
        Activity downloaded = Robolectric.buildActivity(DownloadedListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The story rows sit inside the view pager, so the first RecyclerView found under it is
        // taken.
        RecyclerView rows = find(downloaded.findViewById(R.id.viewpager), RecyclerView.class);
        // Two rows are expected: the bare record and the downloaded story.
        ServerRule.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("丑小鸭", ((TextView) rows.getChildAt(0).findViewById(R.id.titleTv)).getText().toString());
        // Tapping 小红帽 in row 1 starts the player with both stories, index 1, and the mp3's
        // absolute path as the file path.
        rows.getChildAt(1).performClick();
        Intent play = shadowOf(downloaded).getNextStartedActivity();
        List<PlayInfo> infos = (List<PlayInfo>) play.getSerializableExtra(PlayerActivity.EXTRA_PLAYINFOS);
        assertEquals(2, infos.size());
        assertEquals(mp3.getAbsolutePath(), infos.get(1).getFilePath());
        assertEquals(1, play.getIntExtra(PlayerActivity.EXTRA_INDEX, -1));

        // the long press is consumed, so its release does not also play the story
        assertTrue(rows.getChildAt(1).performLongClick());
        // Confirming the delete question removes the file, the record and the row.
        confirm();
        assertFalse(mp3.exists());
        assertFalse(DownloadedStoryDao.isHave("1"));
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void wholeCategoryDownloadedThenADownloadedStoryAsksBeforeDownloadingAgain() {
        Activity detail = categoryScreen("101");
        // Download-all from the menu, once confirmed, fetches both stories of the category into
        // its folder.
        shadowOf(detail).clickMenuItem(R.id.action_download_all);
        confirm();
        File folder = new File(Environment.getExternalStorageDirectory(), "zhihuishan/download/mp3/童话故事");
        ServerRule.waitUntil(() -> DownloadedStoryDao.isHave("1") && DownloadedStoryDao.isHave("2"));
        assertTrue(new File(folder, "小红帽.mp3").exists() && new File(folder, "丑小鸭.mp3").exists());

        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // Row 1 is already downloaded, so its button shows a question first instead of starting a
        // download.
        list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.btn_list_item_story_detail_download).performClick();
        assertEquals("这首已经下载过了，还要重新下载吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        // downloaded again, it keeps one row
        ShadowToast.reset();
        // Confirming re-downloads, and the toast shows when that download ends.
        confirm();
        ServerRule.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // Still two records, so the repeated story was not stored twice.
        assertEquals(2, DownloadedStoryDao.findAll().size());
    }

    @Test
    public void documentLinkedInAPageDownloadedThenListedOpenedAndDeleted() {
        // The extras carry the title and address that WebViewActivity loads.
        Intent page = new Intent().putExtra("extra_title", "识字卡片第一组").putExtra("extra_url", server.url() + "/lite/s9.html");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        // Passes the .doc link straight to the page's WebViewClient as if it were tapped, which
        // brings up a download question.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.url() + "/data/shi-zi-ka-pian-1.doc");
        confirm();
        ServerRule.waitUntil(() -> DownloadedDataDao.loadAll().size() == 1);
        File doc = new File(Environment.getExternalStorageDirectory(), "zhihuishan/download/data/shi-zi-ka-pian-1.doc");
        // The expected size is the UTF-8 byte length of the text the server returns for that
        // document.
        assertEquals("识字卡片第一组\n可打印的识字卡片。".getBytes(StandardCharsets.UTF_8).length, doc.length());

        ShadowToast.getLatestToast().getView().findViewById(app.xun.widget.R.id.actionBtn).performClick();
        Activity downloaded = Robolectric.buildActivity(DownloadedListActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        // Opened from the document toast, the list starts on its second page, index 1.
        assertEquals(1, ((ViewPager) downloaded.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView rows = (RecyclerView) downloaded.findViewById(R.id.recyclerView);
        ServerRule.waitUntil(() -> rows.getChildCount() == 1);
        CheckBox row = (CheckBox) rows.getChildAt(0);
        assertEquals("shi-zi-ka-pian-1.doc", row.getText().toString());
        // the long press is consumed, so its release does not also check the row
        assertTrue(row.performLongClick());
        // The long press opens the file itself: the started intent's data is the file's URI.
        assertEquals(Uri.fromFile(doc), shadowOf(downloaded).getNextStartedActivity().getData());

        // A click checks the row, which the delete button then removes; after deletion the button
        // hides.
        row.performClick();
        downloaded.findViewById(R.id.delBtn).performClick();
        confirm();
        assertFalse(doc.exists());
        assertTrue(DownloadedDataDao.loadAll().isEmpty());
        assertEquals(View.GONE, downloaded.findViewById(R.id.delBtn).getVisibility());
    }

    @Test
    public void aFileLeftOnDiskMarksItsStoryDownloaded() throws Exception {
        // Loads the story blocks through SimpleApi and stores them with CategoryDao before the
        // screen opens.
        CategoryDao.saveAll(SimpleApi.get(RuntimeEnvironment.getApplication()).loadBlocks("story").getDatas(), "story");
        File mp3 = new File(Environment.getExternalStorageDirectory(), "zhihuishan/download/mp3/童话故事/丑小鸭.mp3");
        mp3.getParentFile().mkdirs();
        // A one-byte file named after story 2, placed in the category folder.
        new java.io.FileWriter(mp3).append('m').close();
        Activity detail = categoryScreen("101");
        // Just opening the screen records that file as story 2's download.
        assertEquals(mp3.getAbsolutePath(), DownloadedStoryDao.findPathById("2"));

        // downloading the whole category leaves that story alone
        shadowOf(detail).clickMenuItem(R.id.action_download_all);
        confirm();
        ServerRule.waitUntil(() -> DownloadedStoryDao.isHave("1"));
        View row = ((RecyclerView) detail.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.pb_download).getVisibility());
        // The file still holds its one byte and row 1 shows no bar, so story 2 was not fetched
        // again.
        assertEquals(1, mp3.length());
    }

    @Test
    public void aRowRecycledFromADownloadedStoryShowsNoProgressBar() throws Exception {
        CategoryDao.saveAll(SimpleApi.get(RuntimeEnvironment.getApplication()).loadBlocks("story").getDatas(), "story");
        // Loves stories 1 to 11, so the list on the second page is long enough to scroll and reuse
        // rows.
        for (int id = 1; id <= 11; id++) {
            LovedStoryDao.save(String.valueOf(id));
        }
        Activity loved = Robolectric.buildActivity(LovedActivity.class).setup().get();
        ViewPager pager = (ViewPager) loved.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        RecyclerView stories = (RecyclerView) pager.getChildAt(1);
        // Waits for the loved stories to be listed before tapping the first row's download button.
        ServerRule.waitUntil(() -> stories.getChildCount() > 0);
        stories.getChildAt(0).findViewById(R.id.btn_list_item_story_detail_download).performClick();
        confirm();
        ServerRule.waitUntil(() -> DownloadedStoryDao.isHave("1"));
        // Scrolls 40 px at a time to the end. Every row other than 小红帽, including rows reused from
        // it, must keep its bar hidden.
        while (stories.canScrollVertically(1)) {
            stories.scrollBy(0, 40);
            for (int i = 0; i < stories.getChildCount(); i++) {
                View row = stories.getChildAt(i);
                if (!"小红帽".equals(((TextView) row.findViewById(R.id.titleTv)).getText().toString())) {
                    assertEquals(View.GONE, row.findViewById(R.id.pb_download).getVisibility());
                }
            }
        }
    }

    @Test
    public void aDownloadIntoAFolderThatCannotBeMadeEndsAsFailed() throws Exception {
        // Makes the parent folder, then a plain file at the category folder's path, so that folder
        // cannot be created.
        File folder = new File(Environment.getExternalStorageDirectory(), "zhihuishan/download/mp3/童话故事");
        folder.getParentFile().mkdirs();
        // a file where the category's folder goes
        new java.io.FileWriter(folder).close();
        Activity detail = categoryScreen("101");
        ((RecyclerView) detail.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btn_list_item_story_detail_download).performClick();
        confirm();
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's notification, id 1, ends with the title 下载失败.
        ServerRule.waitUntil(() -> shadowOf(notifications).getNotification(1) != null
                && "下载失败".equals(shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle()));
    }

    @Test
    public void aFailedDownloadIsToldAndNotTakenForADownloadedStory() throws Exception {
        CategoryDao.saveAll(SimpleApi.get(RuntimeEnvironment.getApplication()).loadBlocks("story").getDatas(), "story");
        Activity detail = categoryScreen("101");
        // Points wisdomhill.server at port 9 on the local host after the list has loaded, so only
        // the download that follows fails.
        System.setProperty("wisdomhill.server", "http://127.0.0.1:9");
        View download = ((RecyclerView) detail.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.btn_list_item_story_detail_download);
        download.performClick();
        confirm();
        // The failure is reported both as a toast and through notification id 1.
        ServerRule.waitUntil(() -> "下载失败 请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        ServerRule.waitUntil(() -> "下载失败".equals(shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle()));

        // A second tap shows the 温馨提示 dialog, not the already-downloaded question, and no record
        // exists for story 1.
        download.performClick();
        assertEquals("温馨提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        assertFalse(DownloadedStoryDao.isHave("1"));
    }

    /** The first view of the type in the tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, pre-order: the view itself is tested before its children, the first match
        // in child order wins, and null comes back when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test ends the loop at once for views that have no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens StoryDetailActivity on the category and returns only once the list has a row, so
     * callers can take view holder 0 at once.
     */
    static Activity categoryScreen(String categoryId) {
        Intent intent = new Intent().putExtra(StoryDetailActivity.EXTRA_CATEGORY_ID, categoryId);
        Activity detail = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        ServerRule.waitUntil(() -> list.getChildCount() > 0);
        return detail;
    }

    /**
     * Presses the positive button of the newest dialog, whether it is a support AlertDialog or a
     * framework one.
     */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // Runs the main looper so that work posted by the click has run before the caller checks
        // results.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
