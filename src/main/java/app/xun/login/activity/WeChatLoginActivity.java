/*
 * Shows a WeChat login fragment, but only when the static attemptLogin flag was set by
 * startForResult. Otherwise the activity closes itself as soon as it is created. The fragment
 * reports back through OnLoadDataListener, and each callback clears the flag, shows a toast, sets
 * RESULT_OK or RESULT_CANCELED and finishes. onResume also finishes with RESULT_OK whenever
 * AccessTokenPreferencesDao.isLogined returns true.
 */
package app.xun.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.xun.login.R;
import app.xun.login.fragment.WeChatLoginFragment;
import app.xun.login.listenner.OnLoadDataListener;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;

import com.caldania.utils.LogCat;

public class WeChatLoginActivity extends AppCompatActivity implements OnLoadDataListener {
    /**
     * Static, so it is shared by every instance. startForResult sets it and the two listener
     * callbacks clear it. start() never sets it, so a launch through start() alone finishes in
     * onCreate.
     */
    private static boolean attemptLogin = false;

    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, WeChatLoginActivity.class);
        attemptLogin = true;
        activity.startActivityForResult(starter, requestCode);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, WeChatLoginActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogCat.v(this, "onCreate");

        setContentView(R.layout.activity_wechat_login);
        LogCat.v(this, "flag:" + attemptLogin);
        // Without a pending attempt there is nothing to show, so the activity closes with the
        // default RESULT_CANCELED.
        if (!attemptLogin) {
            finish();
        } else {
            WeChatLoginFragment fragment = WeChatLoginFragment.newInstance();
            fragment.setOnLoadDataListener(this);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to the foreground. This path finishes with
        // RESULT_OK but leaves attemptLogin as it was, unlike the callbacks.
        if (AccessTokenPreferencesDao.isLogined(this)) {
            LogCat.v(this, "已经登录成功了");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSucceeded() {
        LogCat.v(this, "返回登录成功");
        attemptLogin = false;
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onFailed(String error) {
        // The flag is cleared here too, so a later launch must come through startForResult again.
        attemptLogin = false;
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
