/*
 * Splash screen that initialises WebView, Crashlytics, Push, Analyse and the feedback agent, then
 * routes onward after two seconds. onCreate starts a background HandlerThread and posts message 1
 * to MainHandler, which runs on the main thread. When that message arrives and a new version is
 * detected, both guide counters are reset and WelcomeActivity opens; otherwise MainActivity opens.
 * onDestroy ends the thread and drops the message if it is still pending.
 */
package com.caldania.wisdomhill.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.caldania.analyse.Analyse;
import com.caldania.push.Push;
import com.caldania.webview.WebView;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.base.BaseApplication;
import com.caldania.wisdomhill.preferences.LocalGudieGetItTimesPreferencesDao;
import com.caldania.wisdomhill.preferences.PlayGudieShowTimesPreferencesDao;
import com.caldania.wisdomhill.preferences.VersionPreferencesDao;
import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity {
    private Handler mainHandler;
    private Handler threadHandler;
    BaseApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView.init(this);
        // MobclickAgent is told not to catch uncaught exceptions before Crashlytics is registered
        // with Fabric.
        MobclickAgent.setCatchUncaughtExceptions(false);
        Fabric.with(this, new Crashlytics());
        HandlerThread handlerThread = new HandlerThread(SplashActivity.class.getSimpleName());
        handlerThread.start();
        // threadHandler keeps the thread's looper reachable so onDestroy can quit it.
        threadHandler = new Handler(handlerThread.getLooper());
        setContentView(R.layout.activity_splash);
        Push.init(getApplicationContext());
        Analyse.init();
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();
        app = (BaseApplication) getApplication();
        // A Handler built without a looper binds to the creating thread, here the main thread, so
        // handleMessage can start activities.
        mainHandler = new MainHandler();
        // Message 1 is the only code MainHandler acts on, and 2000 is the delay in milliseconds.
        mainHandler.sendEmptyMessageDelayed(1, 2000);
    }

    class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what value is ignored.
            switch (msg.what) {
                case 1:
                    // 如果有新版本.
                    if (VersionPreferencesDao.isNewVersionComing(SplashActivity.this)) {

                        // Reset the guide counters so the guides are shown again.
                        LocalGudieGetItTimesPreferencesDao.set(SplashActivity.this, 0);

                        PlayGudieShowTimesPreferencesDao.set(SplashActivity.this, 0);

                        WelcomeActivity.start(SplashActivity.this);
                    } else {
                        // 否则,进入主页.
                        MainActivity.startClearTop(SplashActivity.this);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this, "Splash页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "Splash页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("SplashActivity", "onDestroy");
        // Stops the background thread started in onCreate, and drops the routing message if the
        // splash is left before its two seconds are up.
        threadHandler.getLooper().quit();
        mainHandler.removeMessages(1);
    }
}
