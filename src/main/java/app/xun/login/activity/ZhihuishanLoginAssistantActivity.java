/*
 * Acts as a go-between: on creation it launches WeChatLoginActivity for a result. When that
 * returns, it passes the result code back to its own caller together with the Bundle given under
 * EXTRA_REQUEST, so the caller can tell which pending request the login belonged to. The four
 * startForResult overloads cover Activity or Fragment callers, with or without a request Bundle. A
 * back press returns RESULT_CANCELED with the same Bundle.
 */
package app.xun.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class ZhihuishanLoginAssistantActivity extends AppCompatActivity {
    public static final String ACTION_WANT_LOGIN = ZhihuishanLoginAssistantActivity.class.getName() + ".want2Login";
    public static final String EXTRA_REQUEST = "extra_request";
    public static final String ACTION_LOGIN_OVER = ZhihuishanLoginAssistantActivity.class.getName() + ".loginOver";
    public static final String EXTRA_LOGIN_OVER_RESULT = "extra_login_over_result";

    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, ZhihuishanLoginAssistantActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode) {
        Intent starter = new Intent(fragment.getActivity(), ZhihuishanLoginAssistantActivity.class);
        // Started through the fragment so that the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(starter, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, Bundle request) {
        Intent starter = new Intent(activity, ZhihuishanLoginAssistantActivity.class);
        starter.putExtra(EXTRA_REQUEST, request);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode, Bundle request) {
        Intent starter = new Intent(fragment.getActivity(), ZhihuishanLoginAssistantActivity.class);
        starter.putExtra(EXTRA_REQUEST, request);
        fragment.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Going through WeChatLoginActivity.startForResult sets its attemptLogin flag, without
        // which it would finish at once. Request code 100 is never checked on return.
        WeChatLoginActivity.startForResult(this, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent = new Intent();
        // For the overloads without a bundle, getBundleExtra yields null, so the caller receives a
        // null EXTRA_REQUEST.
        intent.putExtra(EXTRA_REQUEST, getIntent().getBundleExtra(EXTRA_REQUEST));
        // The code passes through unchanged: RESULT_OK on WeChat success or an already stored
        // login, and RESULT_CANCELED on failure or when WeChatLoginActivity finished without
        // setting a result.
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the request bundle can be attached before
        // finishing explicitly.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_REQUEST, getIntent().getBundleExtra(EXTRA_REQUEST));
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
}
