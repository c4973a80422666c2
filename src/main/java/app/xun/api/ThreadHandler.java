/*
 * Runs posted Runnables on one background HandlerThread named after the owning screen's simple
 * class name. onCreate must run before post or onDestroy, which otherwise dereference a null
 * handler.
 */
package app.xun.api;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;

public class ThreadHandler {
    private Handler threadHandler;

    public void onCreate(Activity activity) {
        onCreate(activity.getClass().getSimpleName());
    }

    public void onCreate(Fragment fragment) {
        onCreate(fragment.getClass().getSimpleName());
    }

    private void onCreate(String handlerThreadName) {
        HandlerThread handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    public void onDestroy() {
        // quit drops tasks that are still queued, and later post calls return false.
        threadHandler.getLooper().quit();
    }

    public final boolean post(Runnable r) {
        return threadHandler.post(r);
    }
}
