/*
 * Shows and edits the current user's profile through two jobs posted to ThreadHandler:
 * UserInfoRunnable once from onCreate, and UpdateMobileRunnable on each non-empty save tap. Both
 * call the account Api with the stored access token and never touch views. Instead they message
 * PersonHandler, where WHAT_RESULT_OK carries the User, WHAT_MOBILE_SAVED carries the number the
 * server returns, and WHAT_RESULT_FAILE carries text to toast.
 */
package app.xun.login.userdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.api.ThreadHandler;
import app.xun.api.UIHandler;
import app.xun.login.R;
import app.xun.login.api.SimpleApi;

import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.responseInfo.UserInfoResp;
import com.squareup.picasso.Picasso;

import library.bestvee.activity.util.UrlUtils;

/**
 * The signed-in user's profile: avatar, name, account and score, and the phone number that
 * publishing a work needs, added or changed here.
 */
public class PersonDetailActivity extends AppCompatActivity {

    /**
     * Message code for a saved number. It is handled in one switch beside UIHandler's
     * WHAT_RESULT_OK and WHAT_RESULT_FAILE, so its value must differ from both.
     */
    private static final int WHAT_MOBILE_SAVED = 4;

    /**
     * Runs the network jobs; its onCreate and onDestroy are called from the activity's own, so the
     * two calls must stay paired.
     */
    private ThreadHandler threadHandler;
    private PersonHandler handler;

    private ImageView avatarIv;
    private TextView nameTv;
    private TextView accountTv;
    private TextView scoreTv;
    private EditText mobileEt;

    public static void start(Context context) {
        Intent starter = new Intent(context, PersonDetailActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        threadHandler = new ThreadHandler();
        threadHandler.onCreate(this);
        handler = new PersonHandler();

        avatarIv = (ImageView) findViewById(R.id.avatarIv);
        nameTv = (TextView) findViewById(R.id.nameTv);
        accountTv = (TextView) findViewById(R.id.accountTv);
        scoreTv = (TextView) findViewById(R.id.scoreTv);
        mobileEt = (EditText) findViewById(R.id.mobileEt);
        Button saveMobileBtn = (Button) findViewById(R.id.saveMobileBtn);
        saveMobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a field of only spaces counts as empty and surrounding spaces never
                // reach the server.
                final String mobile = mobileEt.getText().toString().trim();
                // Empty input stays on screen with an error on the field, and no request is sent.
                if (TextUtils.isEmpty(mobile)) {
                    mobileEt.setError("手机号不能为空");
                    mobileEt.requestFocus();
                } else {
                    threadHandler.post(new UpdateMobileRunnable(mobile));
                }
            }
        });

        // Started last, once every view and the handler exist, since its result fills those views.
        threadHandler.post(new UserInfoRunnable());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        threadHandler.onDestroy();
    }

    /**
     * Reached only from PersonHandler's WHAT_RESULT_OK case, with the User from the profile load.
     */
    private void showUser(UserInfoResp.User user) {
        // Picasso refuses an empty path; null shows the placeholder.
        String avatar = TextUtils.isEmpty(user.getAvatar()) ? null : UrlUtils.getUrl(user.getAvatar());
        Picasso.with(this).load(avatar)
                .placeholder(R.drawable.activity_default_avatar)
                .error(R.drawable.activity_default_avatar).into(avatarIv);
        // nickname, real name, account: as the 我的 header
        nameTv.setText(!TextUtils.isEmpty(user.getNickname()) ? user.getNickname()
                : !TextUtils.isEmpty(user.getRealname()) ? user.getRealname() : user.getAccount());
        accountTv.setText(String.format("账号：%s", user.getAccount()));
        // %s takes the score whatever its type, e.g. a score of 120 shows as "120 智慧币".
        scoreTv.setText(String.format("%s 智慧币", user.getScore()));
        mobileEt.setText(user.getMobile());
    }

    /**
     * A false result and a thrown exception end the same way, with one fixed failure message, so
     * the user cannot tell a refused token from a network error.
     */
    class UserInfoRunnable implements Runnable {
        @Override
        public void run() {
            try {
                String token = AccessTokenPreferencesDao.get(PersonDetailActivity.this);
                // A new client is built for each call. The request blocks and throws on failure,
                // and the catch below turns that into a failure message.
                UserInfoResp resp = SimpleApi.get(PersonDetailActivity.this).getUserInfoByToken(token);
                if (resp.isResult()) {
                    handler.sendMessage(handler.obtainMessage(UIHandler.WHAT_RESULT_OK, resp.getUser()));
                } else {
                    handler.sendMessage(handler.obtainMessage(UIHandler.WHAT_RESULT_FAILE, "信息获取失败"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(UIHandler.WHAT_RESULT_FAILE, "信息获取失败"));
            }
        }
    }

    /**
     * Carries the number as trimmed at tap time, so edits made while the request runs do not
     * change what is sent.
     */
    class UpdateMobileRunnable implements Runnable {
        private String mobile;

        UpdateMobileRunnable(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public void run() {
            try {
                String token = AccessTokenPreferencesDao.get(PersonDetailActivity.this);
                // The full name is needed because updateMobile answers with a different
                // UserInfoResp type from the one imported for getUserInfoByToken.
                library.caldania.activity.model.UserInfoResp resp =
                        SimpleApi.get(PersonDetailActivity.this).updateMobile(token, mobile);
                if (resp.isResult()) {
                    // Passes on the number as the server stored it, which then replaces the typed
                    // text in the field.
                    handler.sendMessage(handler.obtainMessage(WHAT_MOBILE_SAVED, resp.getUser().getMobile()));
                } else {
                    handler.sendMessage(handler.obtainMessage(UIHandler.WHAT_RESULT_FAILE, resp.getMsg()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(UIHandler.WHAT_RESULT_FAILE, "修改失败"));
            }
        }
    }

    /**
     * Each code carries a different msg.obj type: a User for WHAT_RESULT_OK and a String for the
     * other two, so any new code needs its matching cast.
     */
    class PersonHandler extends UIHandler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RESULT_OK:
                    showUser((UserInfoResp.User) msg.obj);
                    break;
                case WHAT_MOBILE_SAVED:
                    mobileEt.setText((String) msg.obj);
                    Toast.makeText(PersonDetailActivity.this, "手机号已保存", Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_RESULT_FAILE:
                    Toast.makeText(PersonDetailActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
