/*
 * Shows one pushed notification's page in a WebViewFragment. start packs the title and URL into
 * the intent, and onCreate reads them back under the same keys and places the fragment in the
 * container layout.
 */
package com.caldania.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.caldania.webview.WebViewFragment;

public class NotificationDetailActivity extends AppCompatActivity {

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, NotificationDetailActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    private WebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        String title = getIntent().getStringExtra("extra_title");
        String url = getIntent().getStringExtra("extra_url");
        fragment = WebViewFragment.newInstance(title, url);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}
