/*
 * Shows an AlertDialog titled 温馨提示 with the given message.
 */
package library.bestvee.activity.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * A message with a single 确定 button.
 */
public class PromptDialog {
    private Context context;

    public PromptDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new dialog; the null listener means 确定 only dismisses it.
     */
    public void show(String message) {
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
