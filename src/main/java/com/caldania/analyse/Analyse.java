/*
 * Routes page and session tracking to Umeng's MobclickAgent through static calls. Every onResume
 * and onPause overload funnels into its two-argument form. That form records a page start or end
 * when a name is given, and a session resume or pause when a context is given. Passing null for
 * both therefore does nothing.
 */
package com.caldania.analyse;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

public class Analyse {
    public static void init() {
        // 禁用默认的页面统计方式，这样将不会再自动统计Activity
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void onResume(@NonNull Context context) {
        onResume(context, null);
    }

    public static void onResume(String pageName) {
        onResume(null, pageName);
    }

    public static void onResume(@Nullable Context context, @Nullable String pageName) {
        if (pageName != null) {
            MobclickAgent.onPageStart(pageName);
        }
        if (context != null) {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        onPause(context, null);
    }

    public static void onPause(String pageName) {
        onPause(null, pageName);
    }

    public static void onPause(@Nullable Context context, @Nullable String pageName) {
        if (pageName != null) {
            MobclickAgent.onPageEnd(pageName);
        }
        if (context != null) {
            MobclickAgent.onPause(context);
        }
    }
}
