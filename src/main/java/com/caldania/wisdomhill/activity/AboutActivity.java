/*
 * Shows the app name from R.string.app_name and the installed versionName from the package
 * manager, with an Up button that finishes the screen. onResume and onPause report a fixed page
 * name to Analyse.
 */
package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.base.BaseActivity;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // There is no null check here, so the activity's theme must provide an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.appNameTv)).setText(R.string.app_name);
        TextView versionTv = (TextView) findViewById(R.id.versionTv);
        try {
            // This looks up the app's own package. If NameNotFoundException is thrown anyway,
            // versionTv keeps the text it had from the layout.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionTv.setText(String.format("版本 %s", versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause reports the same page name, so the two Analyse calls pair up for one page.
        Analyse.onResume(this, "关于页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "关于页面");
    }
}
