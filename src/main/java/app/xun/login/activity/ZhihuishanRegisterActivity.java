/*
 * Registration form: checkAndComplete checks five fields in order, then posts a RegisterRunnable
 * to a background HandlerThread that is created in onCreate and quit in onDestroy. The runnable
 * calls SimpleApi's register, saves the returned token and user id on success, and posts WHAT_*
 * messages to a UIHandler on the main looper. The UIHandler shows and dismisses a progress dialog,
 * shows toasts, and on success finishes with RESULT_OK.
 */
package app.xun.login.activity;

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

import app.xun.login.R;
import app.xun.login.api.SimpleApi;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;
import com.caldania.wisdomhill.responseInfo.RegisterResp;
import app.xun.login.view.MyEditTextWithLayout;

import com.caldania.utils.DeviceUtil;

import static app.xun.api.UIHandler.WHAT_LOAD_END;
import static app.xun.api.UIHandler.WHAT_LOAD_START;
import static app.xun.api.UIHandler.WHAT_RESULT_FAILE;
import static app.xun.api.UIHandler.WHAT_RESULT_OK;

public class ZhihuishanRegisterActivity extends AppCompatActivity {

    /**
     * Bound to the HandlerThread's looper, so posted runnables run off the main thread, one at a
     * time in posting order.
     */
    private Handler threadHandler;
    private ProgressDialog progressDialog;

    public static final String EXTRA_USER_NAME = "userName";

    private MyEditTextWithLayout myUserName;
    private MyEditTextWithLayout myName;
    private MyEditTextWithLayout mailMTWL;
    private MyEditTextWithLayout myPassword;
    private MyEditTextWithLayout myReconfirm;

    private Button btnRegister;

    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, ZhihuishanRegisterActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerThread handlerThread = new HandlerThread(ZhihuishanRegisterActivity.class.getSimpleName());
        // start must come before getLooper, which returns null for a thread that is not yet alive.
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());

        setContentView(R.layout.activity_zhihuishan_register);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        init();
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    @Override protected void onDestroy() {
        super.onDestroy();
        // quit drops queued work, so a registration posted but not yet started never runs. One
        // already running continues and still posts to its UIHandler.
        threadHandler.getLooper().quit();
    }

    public void init() {
        //初始化用户名
        myUserName = (MyEditTextWithLayout) findViewById(R.id.myUserName);
        myUserName.setHint("用户名");
        //初始化昵称
        myName = (MyEditTextWithLayout) findViewById(R.id.myName);
        myName.setHint("昵称");
        //初始化邮箱
        mailMTWL = (MyEditTextWithLayout) findViewById(R.id.mailMTWL);
        mailMTWL.setHint("邮箱");
        //初始化密码
        myPassword = (MyEditTextWithLayout) findViewById(R.id.myPassword);
        myPassword.setHint("密码");
        // Masks the typed text; the confirmation field below gets the same input type.
        myPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        //初始化重复密码
        myReconfirm = (MyEditTextWithLayout) findViewById(R.id.myReconfirm);
        myReconfirm.setHint("(确认密码)");
        myReconfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        btnRegister = (Button) findViewById(R.id.btnRegister);
    }

    /**
     * Checks stop at the first empty field, in form order, and only that field gets an error and
     * focus. So one click flags at most one field.
     */
    public void checkAndComplete() {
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
        } else {
            registerFromServer();
        }
    }

    /**
     * The result intent carries no extras; the caller learns only RESULT_OK.
     */
    private void setRegisterResult() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void registerFromServer() {
        // Field values are read here on the main thread at click time, so the runnable never
        // touches views. The name field goes in as realname and the username field as account.
        threadHandler.post(new RegisterRunnable(this, myName.getText(), myUserName.getText(), mailMTWL.getText(), myPassword.getText(), myReconfirm.getText()));
    }



    /**
     * Runs on threadHandler's thread and reports to uiHandler.
     */
    class RegisterRunnable implements Runnable {
        /**
         * One handler per runnable, bound to the main looper so that its messages are handled on
         * the UI thread.
         */
        private Handler uiHandler;
        private Context context;
        private String realname;
        private String account;
        private String mail;
        private String password1;
        private String password2;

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
                // Every path below, including the catch, ends with WHAT_LOAD_END, so the dialog
                // shown by this message is always dismissed.
                uiHandler.sendEmptyMessage(WHAT_LOAD_START);
                // Blocking network call made on the HandlerThread. Note that the argument order
                // here is account, realname, mail, password1, password2, device id.
                RegisterResp registerResp = SimpleApi.get(context)
                        .register(account, realname, mail, password1, password2, DeviceUtil.getDeviceId(context));
                // A result that is neither success nor fail sends only WHAT_LOAD_END.
                if (registerResp.getResult().equals("success")) {
                    //保存AccessToken 和  UserId
                    AccessTokenPreferencesDao.set(context, registerResp.getToken());
                    UserIdPreferencesDao.set(context, registerResp.getUser());
                    // Sent only after both values are saved, so the caller sees RESULT_OK with the
                    // login already stored.
                    uiHandler.sendEmptyMessage(WHAT_RESULT_OK);
                } else if (registerResp.getResult().equals("fail")) {

                    // Takes the first non-empty message among account, email and password1. For
                    // example, an empty account with email text "taken" yields "taken". If all
                    // three are empty, msg stays null and is posted as is.
                    String msg = null;
                    if (!registerResp.getAccount().isEmpty()) {
                        msg = registerResp.getAccount();
                    } else if (!registerResp.getEmail().isEmpty()) {
                        msg = registerResp.getEmail();
                    } else if (!registerResp.getPassword1().isEmpty()) {
                        msg = registerResp.getPassword1();
                    }
                    uiHandler.sendMessage(uiHandler.obtainMessage(WHAT_RESULT_FAILE, msg));
                }
                uiHandler.sendEmptyMessage(WHAT_LOAD_END);
            } catch (Exception e) {
                // Any exception, including a null field reaching isEmpty or equals above, becomes
                // a toast with e.toString().
                e.printStackTrace();
                uiHandler.sendMessage(uiHandler.obtainMessage(WHAT_RESULT_FAILE, e.toString()));
                uiHandler.sendEmptyMessage(WHAT_LOAD_END);
            }
        }
    }

    /**
     * Handles messages in the order sent. On success: START shows the dialog, OK shows a toast and
     * finishes, and END dismisses the dialog. On failure: START, then a FAILE toast, then END.
     */
    class UIHandler extends Handler {
        public UIHandler() {
            super(ZhihuishanRegisterActivity.this.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RESULT_OK:
                    Toast.makeText(ZhihuishanRegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    setRegisterResult();
                    break;
                case WHAT_LOAD_START:
                    Log.v("loadingPb", " start");
                    progressDialog.show();
                    break;
                case WHAT_LOAD_END:
                    Log.v("loadingPb", " end");
                    progressDialog.dismiss();
                    break;
                case WHAT_RESULT_FAILE:
                    // Can be null when the server reported a failure but gave no field message.
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(ZhihuishanRegisterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
