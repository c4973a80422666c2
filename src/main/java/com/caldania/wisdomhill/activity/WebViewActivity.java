/*
 * Shows a web page in a WebViewFragment from title and url extras, with optional story id and
 * photo extras. When a story id is given, onCreate logs a read visit through SimpleApi and ignores
 * the result. A download the page requests goes from attemptDownload to a confirm dialog in
 * downloadAlter and then to download. On completion, download records the file in
 * DownloadedDataDao and offers a shortcut to the downloaded list. The share action builds
 * ShareData from the activity title, the story photo url, fixed text and the fragment's current
 * url, and SharePopView also receives this activity's results.
 */
package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.xun.share.ShareData;
import app.xun.share.view.SharePopView;
import app.xun.widget.RemindView.RemindView;

import butterknife.ButterKnife;

import com.caldania.analyse.Analyse;
import com.caldania.utils.LogCat;
import com.caldania.webview.DownloadListener;
import com.caldania.webview.WebViewFragment;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.dao.DownloadedDataDao;
import com.caldania.wisdomhill.download.DataDownloadHelper;
import com.caldania.wisdomhill.download.SimpleDownloadManager;
import com.caldania.wisdomhill.model.DownloadingInfo;
import com.caldania.wisdomhill.utils.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WebViewActivity extends BaseActivity {
    private WebViewFragment mFragment;
    private String storyId;
    private String storyPhoto;

    /**
     * Without a story id or photo, no visit is logged and shares carry no image.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("extra_title", title);
        starter.putExtra("extra_url", url);
        context.startActivity(starter);
    }

    public static void start(Context context, String title, String url, String storyId, String storyPhoto) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("extra_title", title);
        starter.putExtra("extra_url", url);
        starter.putExtra("extra_story_id", storyId);
        starter.putExtra("extra_story_photo", storyPhoto);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        ButterKnife.inject(this);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Intent intent = getIntent();
        String title = intent.getStringExtra("extra_title");
        String url = intent.getStringExtra("extra_url");
        storyPhoto = intent.getStringExtra("extra_story_photo");

        // The download listener is set before the fragment is added, so page downloads reach
        // attemptDownload.
        mFragment = WebViewFragment.newInstance(title, url);
        mFragment.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url) {
                attemptDownload(url);
            }
        });

        getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();

        // Only story pages log a visit; both callbacks are empty, so success and failure are
        // handled alike.
        storyId = getIntent().getStringExtra("extra_story_id");
        if (storyId != null) {
            SimpleApi.get(this).visitlog("read", storyId, new Callback<Boolean>() {
                @Override
                public void success(Boolean aBoolean, Response response) {

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }

        // Created here so it exists for both the share menu and onActivityResult.
        sharePopView = new SharePopView(this);
    }

    private SharePopView sharePopView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }


    private void attemptDownload(String url) {
        String decoded = url;
        try {
            // Turns percent-escapes into readable text for the file name; for example "a%20b.mp3"
            // becomes "a b.mp3". On failure the raw url is kept. The url itself is downloaded as
            // given.
            decoded = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        downloadAlter(decoded, url);
    }

    private void downloadAlter(String decoded, final String url) {
        final String name = decoded.substring(decoded.lastIndexOf("/") + 1, decoded.length());
        final String msg = String.format("确认要下载【%s】吗?", name);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog shows the decoded name, but the url is downloaded exactly as the page
                // gave it.
                download(name, url);
            }
        });
        builder.setNegativeButton("取消", null);

        builder.show();

    }

    private void download(final String name, String url) {
        // A fresh helper per download, so each listener keeps its own file name.
        DataDownloadHelper downloadHelper = new DataDownloadHelper(this);
        downloadHelper.setOnDownloadingListenner(new SimpleDownloadManager.onDownloadingListenner() {
            @Override
            public void update(DownloadingInfo info) {
                // status 3: download finished
                if (3 == info.getStatus()) {
                    String uri = info.getUri();
                    // Stores the name shown in the dialog against the local uri reported by the
                    // download.
                    DownloadedDataDao.save(name, uri);
                    RemindView.make(WebViewActivity.this, "已下载到：" + uri, Toast.LENGTH_LONG).setAction("查看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloadedListActivity.startDownloadData(v.getContext());
                        }
                    }).show();
                }
            }
        });
        downloadHelper.download(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item counts as handled here; the share action still returns super's
        // result.
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else if (item.getItemId() == R.id.action_shares) {
            String shareImgUrl = getShareImgPhoto();
            // Taken from the fragment when the share item is tapped, not from the starting extra.
            String shareUrl = mFragment.getUrl();

            LogCat.v(this, "img:" + shareImgUrl);

            ShareData shareData = new ShareData(getTitle().toString(), shareImgUrl, "我正在用#智慧山APP#看文章", shareUrl);
            sharePopView.show(getWindow().getDecorView(), shareData);
        }

        return result || super.onOptionsItemSelected(item);
    }

    @Nullable
    private String getShareImgPhoto() {
        // Stays null without a photo extra; otherwise UrlUtils turns the stored photo value into a
        // url.
        String shareImgUrl = null;
        if (this.storyPhoto != null) {
            shareImgUrl = UrlUtils.getUrl(this.storyPhoto);
        }
        return shareImgUrl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this, "webview页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "webview页面");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the share view, so share flows that return through activity
        // results can finish there.
        sharePopView.onActivityResult(requestCode, resultCode, data);
    }
}
