package library.caldania.activity.handler;

import android.content.Context;

import app.xun.api.UIHandler;

/**
 * UI handler of the contest screens, made with the screen's context. Each screen shows its own
 * texts: a failure (what 3) carries the server's text, which the vote runnables and the publish
 * screen toast themselves.
 */
public class MsgUIHandler extends UIHandler {
    private final Context context;

    public MsgUIHandler(Context context) {
        this.context = context;
    }
}
