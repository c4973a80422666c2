/*
 * Login screen with username/password fields and a QQ login button. onCreate binds the views and
 * hands the text fields and login button, wrapped in a LoginViewHolder, to LoginViewController,
 * and hands the QQ button to QQLoginViewController. Both controllers share one ThreadHandler,
 * whose onCreate and onDestroy bracket this activity's lifetime, and both report to this activity
 * as OnLoadDataListener. Success returns RESULT_OK and finishes. Failure only shows a toast and
 * leaves the form open for another try.
 */
package app.xun.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.xun.api.ThreadHandler;
import app.xun.login.LoginViewController;
import app.xun.login.LoginViewHolder;
import app.xun.login.QQLoginViewController;
import app.xun.login.R;
import app.xun.login.listenner.OnLoadDataListener;

import com.caldania.utils.LogCat;

public class ZhihuishanLoginActivity extends AppCompatActivity implements OnLoadDataListener {

    /**
     * Key under which the three-argument startForResult stores the username passed by the caller.
     */
    public static final String EXTRA_USERNAME = "extra_username";
    private Toolbar toolbar;
    private ThreadHandler mThreadHandler;
    private InputMethodManager imm;

    private TextInputLayout usernameTI;
    private EditText usernameEt;
    private TextInputLayout passwordTI;
    private EditText passwordEt;
    private Button loginBtn;
    private FrameLayout qqLoginBtn;
    private LinearLayout rlBody;
    private QQLoginViewController mQQLoginViewController;

    public static void startForResult(Activity activity, int requestCode, String username) {
        Intent starter = new Intent(activity, ZhihuishanLoginActivity.class);
        starter.putExtra(EXTRA_USERNAME, username);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, ZhihuishanLoginActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created and given the activity before either controller receives it in the
        // constructors below; onDestroy releases it.
        mThreadHandler = new ThreadHandler();
        mThreadHandler.onCreate(this);

        setContentView(R.layout.activity_zhihuishan_login);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        usernameEt = (EditText) findViewById(R.id.usernameEt);
        passwordEt = (EditText) findViewById(R.id.passwordEt);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        qqLoginBtn = (FrameLayout) findViewById(R.id.qqLoginBtn);
        usernameTI = (TextInputLayout) findViewById(R.id.usernameTI);
        passwordTI = (TextInputLayout) findViewById(R.id.passwordTI);
        rlBody = (LinearLayout) findViewById(R.id.rl_body);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        LoginViewHolder loginViewHolder =
                new LoginViewHolder(
                        loginBtn,
                        usernameEt,
                        passwordEt,
                        usernameTI,
                        passwordTI);
        LoginViewController loginViewController = new LoginViewController(this, loginViewHolder, mThreadHandler);
        loginViewController.setOnLoadDataListener(this);
        // Kept in a field, unlike the password controller, because onActivityResult must reach it
        // later.
        mQQLoginViewController = new QQLoginViewController(this, mThreadHandler, qqLoginBtn);
        mQQLoginViewController.setOnLoadDataListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded regardless of request code, so the QQ controller can handle
        // results of activities it launched; this runs before super.
        mQQLoginViewController.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is acted on, so each new touch hides the keyboard once. The event is
        // still passed to super, so taps keep reaching the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            LogCat.v(this, "dispatchTouchEvent ACTION_DOWN");
            hide();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hide() {
        if (imm.isActive()) {
            // Any view's window token identifies the whole window, so using usernameEt hides the
            // keyboard whichever field has focus.
            imm.hideSoftInputFromWindow(usernameEt.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishing without setResult hands the caller the default RESULT_CANCELED.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mThreadHandler.onDestroy();
    }

    @Override
    public void onSucceeded() {
        LogCat.v(this, "onSucceeded");
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onFailed(String error) {
        // Unlike onSucceeded, this does not finish, so the user stays on the form.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
