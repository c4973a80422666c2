/*
 * Registration screen that checks five fields, registers on a background HandlerThread, and
 * returns RESULT_OK after success. checkAndComplete validates on the UI thread and posts a
 * RegisterRunnable. The runnable calls the register API, stores the token and user id, and reports
 * through UIHandler codes: 1 shows progress, 2 hides it, 0 means success, 3 means error with a
 * String message. The worker thread starts in onCreate and its looper is quit in onDestroy.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.caldania.wisdomhill.R;
import app.xun.login.api.SimpleApi;
import app.xun.login.view.MyEditTextWithLayout;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;
import com.caldania.wisdomhill.responseInfo.RegisterResp;
import com.caldania.utils.DeviceUtil;

public class RegisterActivity extends AppCompatActivity {

    private Button btnRegister;
    /**
     * These are assigned in init, so they are null until onCreate has called it after
     * setContentView.
     */
    private MyEditTextWithLayout myUserName, myName, mailMTWL, myPassword, myReconfirm;

    /**
     * 检验结果的子线程
     */
    private Handler threadHandler;

    private ProgressDialog progressDialog;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This looper thread runs the register tasks one at a time, off the main thread.
        HandlerThread handlerThread = new HandlerThread(RegisterActivity.class.getSimpleName());
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
        setContentView(R.layout.activity_register);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Shows the up arrow without the home icon. A tap on it is handled in
        // onOptionsItemSelected.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setHomeButtonEnabled(true);

        // Must run before the click listener is set, because it assigns btnRegister.
        init();

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndComplete();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在注册。。。");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Looper.quit drops register tasks still waiting in the queue.
        threadHandler.getLooper().quit();
    }

    public void init() {
        myUserName = (MyEditTextWithLayout) findViewById(R.id.myUserName);
        myUserName.setHint("用户名");
        myName = (MyEditTextWithLayout) findViewById(R.id.myName);
        myName.setHint("昵称");
        mailMTWL = (MyEditTextWithLayout) findViewById(R.id.mailMTWL);
        mailMTWL.setHint("邮箱");
        myPassword = (MyEditTextWithLayout) findViewById(R.id.myPassword);
        myPassword.setHint("密码");
        // Password and confirm-password input is masked.
        myPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        myReconfirm = (MyEditTextWithLayout) findViewById(R.id.myReconfirm);
        myReconfirm.setHint("(确认密码)");
        myReconfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btnRegister = (Button) findViewById(R.id.btnRegister);
    }

    /**
     * 信息检验，完整时提交注册
     */
    public void checkAndComplete() {
        // Checks user name, nickname, email, password and confirmation, in that order. The first
        // empty field gets an error and focus. If the two passwords differ, only a toast is shown.
        // Registration starts only when every check passes.
        if (TextUtils.isEmpty(myUserName.getText())) {
            myUserName.setError("用户名不能为空");
            myUserName.setErrorEnabled(true);
            myUserName.requestFocus();

        } else if (TextUtils.isEmpty(myName.getText())) {
            myName.setError("昵称不能为空");
            myName.setErrorEnabled(true);
            myName.requestFocus();

        } else if (TextUtils.isEmpty(mailMTWL.getText())) {
            mailMTWL.setError("邮箱不能为空");
            mailMTWL.setErrorEnabled(true);
            mailMTWL.requestFocus();

        } else if (TextUtils.isEmpty(myPassword.getText())) {
            myPassword.setError("密码不能为空");
            myPassword.setErrorEnabled(true);
            myPassword.requestFocus();

        } else if (TextUtils.isEmpty(myReconfirm.getText())) {
            myReconfirm.setError("确认密码不能为空");
            myReconfirm.setErrorEnabled(true);
            myReconfirm.requestFocus();

        } else if (!myPassword.getText().equals(myReconfirm.getText())) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();

        } else registerFromServer();
    }


    private void setRegisterResult() {
        Intent intent = new Intent();
        // The Intent carries no extras. RESULT_OK alone tells the caller that registration
        // succeeded.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void registerFromServer() {
        // Arguments go in the constructor's order: realname from myName, account from myUserName,
        // then mail and both passwords, which are all sent to the server.
        threadHandler.post(new RegisterRunnable(RegisterActivity.this, myName.getText(), myUserName.getText(), mailMTWL.getText(), myPassword.getText(), myReconfirm.getText()));
    }

    /**
     * Bound to the main looper, so dialog and toast calls from worker-thread messages run on the
     * UI thread.
     */
    class UIHandler extends Handler {

        public UIHandler() {
            super(RegisterActivity.this.getMainLooper());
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
                    // register successful
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    setRegisterResult();
                    break;

                case 3:
                    // register failed
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(RegisterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Runs on the worker thread and reports back only through its UIHandler.
     */
    class RegisterRunnable implements Runnable {
        private Context context;
        private String account;
        private String password1, password2;
        private String realname;
        private String mail;
        private Handler uiHandler;

        public RegisterRunnable(Context context, String realname, String account, String mail, String password1, String password2) {
            this.context = context;
            this.realname = realname;
            this.account = account;
            this.mail = mail;
            this.password1 = password1;
            this.password2 = password2;
            uiHandler = new UIHandler();
        }

        @Override
        public void run() {
            try {
                uiHandler.sendEmptyMessage(1);
                RegisterResp registerResp = SimpleApi.get(context).register(account, realname, mail, password1, password2, DeviceUtil.getDeviceId(context));
                // The token and user are stored before code 0 is sent, so they are saved by the
                // time the screen returns RESULT_OK.
                if (registerResp.getResult().equals("success")) {
                    AccessTokenPreferencesDao.set(context, registerResp.getToken());
                    UserIdPreferencesDao.set(context, registerResp.getUser());
                    uiHandler.sendEmptyMessage(0);

                } else if (registerResp.getResult().equals("fail")) {
                    String msg = null;
                    // The message comes from the first non-empty field error: account, then email,
                    // then password1. If all three are empty, msg stays null.
                    if (!registerResp.getAccount().isEmpty()) msg = registerResp.getAccount();
                    else if (!registerResp.getEmail().isEmpty()) msg = registerResp.getEmail();
                    else if (!registerResp.getPassword1().isEmpty()) msg = registerResp.getPassword1();
                    uiHandler.sendMessage(uiHandler.obtainMessage(3, msg));
                }
                // Progress is hidden after success or fail. Any other result value sends only this
                // message.
                uiHandler.sendEmptyMessage(2);

            } catch (Exception e) {
                // Any exception from the API call or from reading the response shows the exception
                // text and hides the dialog.
                e.printStackTrace();
                uiHandler.sendMessage(uiHandler.obtainMessage(3, e.toString()));
                uiHandler.sendEmptyMessage(2);
            }
        }
    }
}
