package com.caldania.analyse;

import android.app.Application;
import android.content.Intent;

import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.DictationActivity;
import com.caldania.wisdomhill.activity.SplashActivity;
import com.caldania.wisdomhill.api.SimpleApi;

import library.bestvee.activity.activity.ActivityWorkSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen's visit reaches Umeng's analytics under its page name once the screen is left. */
@RunWith(RobolectricTestRunner.class)
public class AnalyseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    /** The page visits Umeng keeps until it sends them. */
    private String visits() {
        return app.getSharedPreferences("umeng_general_config", 0).getString("activities", "");
    }

    @Test
    public void screensReportTheirPagesWhenLeft() throws Exception {
        // the start turns Umeng's own activity tracking off for the app's page names
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(ActivityWorkSearchActivity.class).setup().pause();
        ServerRule.waitUntil(() -> visits().contains("[\"查找作品页面\","));

        Intent dictation = new Intent(app, DictationActivity.class);
        dictation.putExtra(DictationActivity.EXTRA_DATA, SimpleApi.get(app).story("101").getDatas().get(0));
        Robolectric.buildActivity(DictationActivity.class, dictation).setup().pause();
        ServerRule.waitUntil(() -> visits().contains("[\"听写页面\","));
    }
}
