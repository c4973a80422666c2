package library.bestvee.activity.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "加载中..." spinner shown while a page of works loads.
 */
public class LoadingDialog {
    private ProgressDialog progressDialog;

    public LoadingDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
    }

    public void show() {
        progressDialog.show();
    }

    public void dismiss() {
        progressDialog.dismiss();
    }
}
