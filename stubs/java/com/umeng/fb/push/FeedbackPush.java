package com.umeng.fb.push;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's feedback push (com.umeng.fb.push.FeedbackPush), which no registry serves. One
 * instance per process; init only logs whether replies would be pushed, as no feedback service exists
 * here.
 */
public class FeedbackPush {
    private static final String TAG = "FeedbackPush";
    private static FeedbackPush instance;

    private final Context context;

    private FeedbackPush(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FeedbackPush getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPush(context);
        }
        return instance;
    }

    public void init(boolean enabled) {
        Log.i(TAG, "init: feedback replies pushed=" + enabled + " for " + context.getPackageName()
                + " (no feedback service)");
    }
}
