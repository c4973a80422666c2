/*
 * start packs title, url, image and the Up flag into extras. onCreate reads them back, sets the Up
 * button from the flag, and replaces the container with a WebViewFragment built from the other
 * three.
 */
package com.caldania.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.caldania.wisdomhill.R;

/**
 * The library's plain page screen: hosts WebViewFragment for a title, a page and its picture. homeAsUp
 * shows the Up button, which closes the screen.
 */
public class WebViewActivity extends AppCompatActivity {

    public static void start(Context context, String title, String url, String image, boolean homeAsUp) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // These keys are the same strings WebViewFragment uses for its arguments. onCreate reads
        // them by these literal names, so the names in both methods must change together.
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_image_url", image);
        intent.putExtra("extra_home_as_up", homeAsUp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The action bar can be null under a theme without one, hence the check. A missing flag
        // defaults to false, meaning no Up button.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("extra_home_as_up", false));
        }
        // A missing extra reads as null. With a null title, the fragment falls back to the page's
        // own title.
        String title = getIntent().getStringExtra("extra_title");
        String url = getIntent().getStringExtra("extra_url");
        String image = getIntent().getStringExtra("extra_image_url");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, WebViewFragment.newInstance(title, url, image)).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is shown only when the flag was true, and it finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
