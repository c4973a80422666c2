package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Umeng's update SDK (com.umeng.update.UmengUpdateAgent), which no registry serves. There
 * is no update service here: every check finds no newer version and answers the listener, when one is
 * set, with status 1 (no update) on the main thread, as a finished network check would.
 */
public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";
    /** Status for "no newer version". */
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        check(context, "update");
    }

    public static void silentUpdate(Context context) {
        check(context, "silentUpdate");
    }

    public static void forceUpdate(Context context) {
        check(context, "forceUpdate");
    }

    private static void check(Context context, String kind) {
        Log.i(TAG, kind + ": no update service, " + context.getPackageName() + " is the latest version");
        final UmengUpdateListener listener = updateListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            });
        }
    }
}
