package library.bestvee.activity.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks before one of my works is deleted: 确定 runs the given listener, 取消 only closes.
 */
public class DelMyJoin {
    private Context context;

    public DelMyJoin(Context context) {
        this.context = context;
    }

    public void show(String message, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .show();
    }
}
