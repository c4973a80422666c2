/*
 * Login screen with account/password login and QQ login, which returns RESULT_OK to its caller
 * after a successful account login. Form checks run on the UI thread, and network work runs on a
 * HandlerThread started in onCreate and quit in onDestroy. LoginRunnable fetches a server random,
 * hashes the password with it, logs in, and stores the user id and token. It reports each stage to
 * the main thread through UIHandler codes: 1 shows progress, 2 hides it, 0 means success, 3 means
 * error. QQ results go to a LoginResponseRunnable on the same worker thread.
 */
package com.caldania.wisdomhill.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.share.login.LoginHelper;
import app.xun.share.login.LoginListener;
import app.xun.share.login.qq.QQLoginHelper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.wisdomhill.R;
import app.xun.login.api.SimpleApi;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;
import com.caldania.wisdomhill.responseInfo.LoginResp;
import com.caldania.wisdomhill.responseInfo.RandomResp;
import com.caldania.wisdomhill.runnable.LoginResponseRunnable;
import com.caldania.utils.DeviceUtil;
import com.caldania.utils.LogCat;
import com.caldania.utils.MD5Util;

public class OtherWayLoginActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.usernameEt)
    EditText usernameEt;
    @InjectView(R.id.passwordEt)
    EditText passwordEt;
    @InjectView(R.id.loginBtn)
    Button loginBtn;
    @InjectView(R.id.qqLoginBtn)
    FrameLayout qqLoginBtn;
    @InjectView(R.id.registerTv)
    TextView registerTv;
    @InjectView(R.id.usernameTI)
    TextInputLayout usernameTI;
    @InjectView(R.id.passwordTI)
    TextInputLayout passwordTI;
    @InjectView(R.id.rl_body)
    LinearLayout rlBody;
    /**
     * Used by hide() to close the soft keyboard on every touch-down.
     */
    private InputMethodManager imm;
    /**
     * QQ login helper. Its results arrive through the listener set in onCreate, and it only works
     * if onActivityResult is forwarded to it.
     */
    private LoginHelper loginHelper;

    /**
     * 检验结果的子线程
     */
    private Handler threadHandler;

    /**
     * Shown and dismissed only through UIHandler codes 1 and 2.
     */
    private ProgressDialog progressDialog;

    /**
     * Starts with an empty username field.
     */
    public static void startForResult(Activity activity, int requestCode) {
        startForResult(activity, requestCode, null);
    }

    /**
     * A null or empty username leaves the field blank. The caller gets RESULT_OK on requestCode
     * only after an account login succeeds.
     */
    public static void startForResult(Activity activity, int requestCode, String username) {
        Intent intent = new Intent(activity, OtherWayLoginActivity.class);
        intent.putExtra("extra_username", username);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This looper thread runs the login tasks one at a time, off the main thread, until
        // onDestroy quits it.
        HandlerThread handlerThread = new HandlerThread(CategoryActivity.class.getSimpleName());
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
        setContentView(R.layout.activity_other_way_login);
        // Must come after setContentView so the views exist when the @InjectView fields are
        // filled.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null because a toolbar was just set. The up arrow is handled
        // in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        usernameTI.setHint(getString(R.string.hint_login_username));
        passwordTI.setHint(getString(R.string.hint_login_password));

        usernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes the error that inputCheck set, as soon as the field has text again.
                if (!TextUtils.isEmpty(usernameEt.getText())) {
                    usernameTI.setErrorEnabled(false);
                }
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(passwordEt.getText())) {
                    passwordTI.setErrorEnabled(false);
                }
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCheck();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("登录中...");

        // On success the openid is MD5-hashed and passed, with "qq" and the raw json, to
        // LoginResponseRunnable on the worker thread, not the UI thread.
        loginHelper = new QQLoginHelper(this);
        loginHelper.setLoginListener(new LoginListener() {
            @Override
            public void onSuccessed(String json, String openid, String unionid) {
                String md5OpenId = MD5Util.encode(openid);
                threadHandler.post(new LoginResponseRunnable(OtherWayLoginActivity.this, "qq", json, md5OpenId, null));
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(OtherWayLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        qqLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginHelper.login();
            }
        });

        // Prefilling the username and focusing the password means the user only has to type the
        // password.
        String username = getIntent().getStringExtra("extra_username");
        if (!TextUtils.isEmpty(username)) {
            usernameEt.setText(username);
            passwordEt.requestFocus();
        }
    }

    /**
     * Checks username first, then password. The first empty field gets an error and focus, and
     * nothing is sent until both have text.
     */
    private void inputCheck() {
        if (TextUtils.isEmpty(usernameEt.getText())) {
            usernameTI.setError("用户名不能为空");
            usernameEt.requestFocus();
        } else if (TextUtils.isEmpty(passwordEt.getText())) {
            passwordTI.setError("密码不能为空");
            passwordEt.requestFocus();
        } else {
            DeviceUtil.getDeviceId(this);
            login2Server(usernameEt.getText().toString(), passwordEt.getText().toString());
        }
    }

    private void login2Server(String username, String password) {
        // Each tap posts a new task, and queued tasks run one after another on the worker thread.
        threadHandler.post(new LoginRunnable(OtherWayLoginActivity.this, username, password));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down anywhere hides the keyboard. The event is still passed on, so taps reach
        // their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            LogCat.v(this, "dispatchTouchEvent ACTION_DOWN");
            hide();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hide() {
        if (imm.isActive()) {
            // The username field's token is the activity window's token, so this hides the
            // keyboard whichever field has focus.
            imm.hideSoftInputFromWindow(usernameEt.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the QQ helper receives the result of its authorization screen.
        loginHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Looper.quit drops login tasks still waiting in the queue.
        threadHandler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closing through the up arrow sets no result, so the caller gets the default
                // RESULT_CANCELED.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private String encodePsw(String account, String password, String random) {
        // Computes MD5(MD5(MD5(password) + account) + random). For password "p", account "a" and
        // random "r": h1 = MD5("p"), h2 = MD5(h1 + "a"), and the result is MD5(h2 + "r"). A fresh
        // server random makes the submitted hash differ on each attempt.
        return MD5Util.encode(MD5Util.encode(MD5Util.encode(password) + account) + random);
    }

    /**
     * Bound to the main looper, so the dialog and toasts are touched on the UI thread even though
     * messages are sent from the worker thread.
     */
    class UIHandler extends Handler {

        public UIHandler() {
            super(OtherWayLoginActivity.this.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // show dialog
                    Log.v("loadingPb", " start");
                    progressDialog.show();
                    break;

                case 2:
                    // hidden dialog
                    Log.v("loadingPb", " end");
                    progressDialog.dismiss();
                    break;

                case 0:
                    // login successful
                    Toast.makeText(OtherWayLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller that started this screen through startForResult
                    // that the token and user are now stored.
                    setResult(RESULT_OK);
                    finish();
                    break;

                case 3:
                    // login failed
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(OtherWayLoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Runs on the worker thread. It may only touch the UI by sending codes to its UIHandler.
     */
    class LoginRunnable implements Runnable {
        private Context context;
        private String username;
        private String password;
        private Handler uiHandler;

        public LoginRunnable(Context context, String username, String password) {
            this.context = context;
            this.username = username;
            this.password = password;
            uiHandler = new UIHandler();
        }

        @Override
        public void run() {
            try {
                uiHandler.sendEmptyMessage(1);
                RandomResp randomResp = SimpleApi.get(context).random();
                // Login only goes ahead when the random request returns status "success". A null
                // response or any other status shows "登录失败".
                if (randomResp != null && randomResp.getStatus() != null && randomResp.getStatus().equals("success")) {
                    String random = randomResp.getRandom();
                    String psw = encodePsw(username, password, random);
                    LoginResp loginResp = SimpleApi.get(context).login(username, psw, DeviceUtil.getDeviceId(context));
                    // Progress is hidden as soon as the login call returns, before its result is
                    // checked.
                    uiHandler.sendEmptyMessage(2);
                    if (loginResp.getResult().equals("success")) {
                        // The user and token are stored before code 0 is sent, so they are saved
                        // by the time the activity finishes with RESULT_OK.
                        UserIdPreferencesDao.set(context, loginResp.getUser());
                        String token = loginResp.getToken();
                        AccessTokenPreferencesDao.set(context, token);

                        uiHandler.sendEmptyMessage(0);

                    } else {
                        uiHandler.sendMessage(uiHandler.obtainMessage(3, loginResp.getMessage()));
                    }
                } else {
                    // Both messages go to the same main-thread queue, so the toast appears and
                    // then the dialog closes, in that order.
                    uiHandler.sendMessage(uiHandler.obtainMessage(3, "登录失败"));
                    uiHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                // Any exception from the API calls or from reading their results shows the
                // exception text and hides the progress dialog.
                e.printStackTrace();
                uiHandler.sendMessage(uiHandler.obtainMessage(3, e.toString()));
                uiHandler.sendEmptyMessage(2);
            }
        }
    }
}
