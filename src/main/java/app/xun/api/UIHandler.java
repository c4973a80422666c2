/*
 * Handler bound to the main Looper, so messages sent from worker threads are handled on the UI
 * thread.
 */
package app.xun.api;

import android.os.Handler;
import android.os.Looper;

public class UIHandler extends Handler {

    public static final int WHAT_RESULT_OK = 0;
    public static final int WHAT_LOAD_START = 1;
    public static final int WHAT_LOAD_END = 2;
    public static final int WHAT_RESULT_FAILE = 3;

    public UIHandler() {
        super(Looper.getMainLooper());
    }
}
