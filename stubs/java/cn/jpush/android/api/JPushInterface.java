package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface, which no registry serves. There is no push
 * service here: init connects to nothing and no notification ever arrives; both calls are logged.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode " + debug);
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName() + ": no push service, no notifications arrive");
    }
}
