/*
 * Shows a web page from a notification: the title and URL given to startWithNewTask are passed to
 * a WebViewFragment placed in the container layout. Leaving the screen by the home button or by
 * back opens MainActivity with clear-top flags.
 */
package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.caldania.analyse.Analyse;
import com.caldania.webview.WebViewFragment;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.base.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {
    private WebViewFragment fragment;

    public static void startWithNewTask(Context context, String title, String url) {
        Intent intent = new Intent(context, NotificationDetailActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("extra_title");
        String url = getIntent().getStringExtra("extra_url");
        fragment = WebViewFragment.newInstance(title, url);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here, and it is reported as handled. All other items go to
        // the super implementation.
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            back();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this screen, and back() then brings up MainActivity.
        super.onBackPressed();
        back();
    }

    private void back() {
        MainActivity.startClearTop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this, "消息详情页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "消息详情页面");
    }
}
