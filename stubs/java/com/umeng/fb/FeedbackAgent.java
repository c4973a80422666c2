package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's feedback SDK (com.umeng.fb.FeedbackAgent), which no registry serves. There is no
 * feedback service here: nothing is synced, and the feedback screen, which the SDK draws itself, is not
 * shown; both calls are logged.
 */
public class FeedbackAgent {
    private static final String TAG = "FeedbackAgent";

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /**
     * Would fetch the replies to earlier feedback; with no feedback service there are none.
     */
    public void sync() {
        Log.i(TAG, "sync: no feedback service, no replies for " + context.getPackageName());
    }

    /**
     * Would open the SDK's own feedback screen, which this stand-in does not have.
     */
    public void startFeedbackActivity() {
        Log.i(TAG, "startFeedbackActivity: no feedback screen in this build");
    }
}
