package library.caldania.activity.handler;

import android.content.Context;

import app.xun.api.UIHandler;

/**
 * UI handler of the contest screens, made with the screen's context. Each screen handles its own
 * codes and shows its own texts: a failure (what 3) may carry the server's text, which the publish
 * screen shows in its own toast.
 */
public class MsgUIHandler extends UIHandler {
    private final Context context;

    public MsgUIHandler(Context context) {
        this.context = context;
    }
}
