/*
 * Shows the welcome layout until its enter button is tapped. The tap saves the current version
 * code, opens the main screen through MainActivity.startClearTop and finishes this one. Analyse
 * hears each resume and pause under the same page name.
 */
package com.caldania.wisdomhill.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.preferences.VersionPreferencesDao;

/**
 * The new-version screen. Going on records the installed version, so the splash shows this
 * screen once per version and then opens the main screen directly.
 */
public class WelcomeActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.enterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tap saves the version, so leaving by Back saves nothing.
                VersionPreferencesDao.saveCurrentAppVersionCode(WelcomeActivity.this);
                MainActivity.startClearTop(WelcomeActivity.this);
                // Finishing takes this screen off the back stack, so Back from the main screen
                // cannot return to it.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause pass the same page name.
        Analyse.onResume(this, "欢迎页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "欢迎页");
    }
}
