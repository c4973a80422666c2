/*
 * Implements the QQ SDK's IUiListener with a short toast for each outcome: success, failure with
 * the SDK's error message appended, or cancellation.
 */
package app.xun.share.qq;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Tells the user how a QQ share ended.
 */
public class BaseUIListener implements IUiListener {

    /**
     * Every toast is shown in this activity's context, so it must stay valid until the SDK calls
     * back.
     */
    private Activity activity;

    public BaseUIListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(activity, "分享失败:" + error.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
