package library.caldania.activity.handler;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.xun.api.UIHandler;

/**
 * UI handler of the contest screens: a failure (what 3) that carries the server's text shows that
 * text as a toast. Subclasses call super first and then handle their own codes.
 */
public class MsgUIHandler extends UIHandler {
    private Context context;

    public MsgUIHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == WHAT_RESULT_FAILE && msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
            Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
