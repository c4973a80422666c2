package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface, which no registry serves. There is no push
 * service here: init connects to nothing and no notification ever arrives; both calls are logged. The
 * constants name the broadcasts and extras by which JPush hands a notification to the app's receiver.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** The notification's own key-value pairs, as a JSON object. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_PUSH_ID = "cn.jpush.android.PUSH_ID";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode " + debug);
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName() + ": no push service, no notifications arrive");
    }
}
