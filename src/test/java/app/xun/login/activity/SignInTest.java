/*
 * Robolectric tests that drive the sign-in and register screens against the test server of
 * ServerRule. They cover WeChat sign-in from the My tab, with its result handed back screen by
 * screen, and WeChat cancel. They also cover password and register field checks with server
 * refusals, QQ sign-in with an unreachable server, and a refused social answer through both login
 * runnables. Work done off the main thread is awaited with ServerRule.waitUntil. signIn is also
 * offered to other tests as a shortcut to a signed-in state.
 */
package app.xun.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.xun.api.ThreadHandler;
import app.xun.login.LoadDataUIHandler;
import app.xun.login.LoginHelperImpl;
import app.xun.login.LoginResponseRunnable;
import app.xun.login.R;
import app.xun.login.api.SimpleApi;
import app.xun.login.listenner.OnLoadDataListener;

import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.MainActivity;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;
import com.caldania.wisdomhill.responseInfo.UserInfoResp;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The rule provides the server the screens talk to during each test.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** Signs in with account and password through the app's LoginHelperImpl; for tests that start signed in. */
    public static String signIn(String account, String password) {
        Context app = RuntimeEnvironment.getApplication();
        ThreadHandler thread = new ThreadHandler();
        // The ThreadHandler needs an activity for onCreate; one is built but never set up.
        thread.onCreate(Robolectric.buildActivity(Activity.class).get());
        new LoginHelperImpl(thread, app).login(account, password);
        // login runs in the background, so this waits until a token is stored; that token is then
        // returned.
        ServerRule.waitUntil(() -> AccessTokenPreferencesDao.isLogined(app));
        thread.onDestroy();
        return AccessTokenPreferencesDao.get(app);
    }

    /**
     * WeChat's answer to a SendAuth.Req, sent as the WeChat app sends it, through the SDK's message channel;
     * without a code, the user cancelled in WeChat.
     */
    private Intent weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // A null code stands for a user who cancelled, so the answer carries ERR_USER_CANCEL
        // instead of ERR_OK.
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        resp.state = "zhihuishan";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=wechat_app_id";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The wrapper reports WeChat's package name, so the message looks as if it came from
        // WeChat.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.send(weChat, args);
        // The SDK starts the answer as an activity in the app; Robolectric records it, and the
        // test builds that screen itself.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatSignInFromTheMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(com.caldania.wisdomhill.R.id.pager)).setCurrentItem(2);
        TextView name = (TextView) main.findViewById(com.caldania.wisdomhill.R.id.nickNameTv);
        assertEquals("点击登录", name.getText().toString());
        main.findViewById(com.caldania.wisdomhill.R.id.headphotoIv).performClick();
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());

        // The screens are chained by hand: main opens the login assistant, which opens
        // WeChatLoginActivity.
        Intent toAssistant = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<ZhihuishanLoginAssistantActivity> assistant =
                Robolectric.buildActivity(ZhihuishanLoginAssistantActivity.class, toAssistant).setup();
        Intent toLogin = shadowOf(assistant.get()).getNextStartedActivityForResult().intent;
        ActivityController<WeChatLoginActivity> login = Robolectric.buildActivity(WeChatLoginActivity.class, toLogin).setup();
        login.get().findViewById(R.id.wechatLoginBtn).performClick();
        // Paused as if WeChat were in front while the user confirms.
        login.pause();

        Intent answer = weChatAnswers("wx-code-1");
        assertEquals(WeChatLoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
        final WeChatLoginActivity entry = Robolectric.buildActivity(WeChatLoginActivity.class, answer).setup().get();
        ServerRule.waitUntil(() -> entry.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertNotNull(AccessTokenPreferencesDao.get(app));
        assertNotNull(UserIdPreferencesDao.get(app));

        // Resuming the paused screen shows that it closes itself with RESULT_OK once the entry
        // screen has signed in.
        login.resume();
        assertTrue(login.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
        // Each result is delivered upward by hand, with the assistant's result Intent given to
        // main, as the system would do.
        shadowOf(assistant.get()).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(assistant.get()).getResultCode());
        shadowOf(main).receiveResult(toAssistant, Activity.RESULT_OK, shadowOf(assistant.get()).getResultIntent());
        ServerRule.waitUntil(() -> "微信妈妈".equals(name.getText().toString()));
        // the server kept WeChat's avatar, which the header loads (Picasso hands it over after a delay)
        ImageView avatar = (ImageView) main.findViewById(com.caldania.wisdomhill.R.id.headphotoIv);
        ServerRule.waitUntil(() -> {
            // Each poll advances the main looper's clock by 200 ms so that Picasso's delayed
            // delivery of the bitmap can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "PicassoDrawable".equals(avatar.getDrawable().getClass().getSimpleName());
        });
    }

    @Test
    public void weChatSignInCancelledInWeChatIsToldAndTheScreenItOpenedCloses() {
        ZhihuishanLoginAssistantActivity assistant = Robolectric.buildActivity(ZhihuishanLoginAssistantActivity.class).setup().get();
        WeChatLoginActivity login = Robolectric.buildActivity(WeChatLoginActivity.class,
                shadowOf(assistant).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("登录", login.getTitle());
        login.findViewById(R.id.wechatLoginBtn).performClick();
        // A separate instance receives the cancelled answer; it shows the cancel toast and
        // finishes.
        WeChatLoginActivity entry = Robolectric.buildActivity(WeChatLoginActivity.class, weChatAnswers(null)).setup().get();
        assertEquals("您取消了登录", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    /** The link's screen, as the sign-in choice that the login assistant opens starts it. */
    private Intent fromSignInChoice(int linkId) {
        ZhihuishanLoginAssistantActivity assistant = Robolectric.buildActivity(ZhihuishanLoginAssistantActivity.class).setup().get();
        Intent toChoice = shadowOf(assistant).getNextStartedActivityForResult().intent;
        WeChatLoginActivity choice = Robolectric.buildActivity(WeChatLoginActivity.class, toChoice).setup().get();
        choice.findViewById(linkId).performClick();
        // Returns the Intent that the tapped link would start for a result, without starting it.
        return shadowOf(choice).getNextStartedActivityForResult().intent;
    }

    @Test
    public void passwordSignInChecksTheFieldsAndRefusesAWrongPassword() {
        final ZhihuishanLoginActivity login = Robolectric.buildActivity(ZhihuishanLoginActivity.class,
                fromSignInChoice(R.id.passwordLoginTv)).setup().get();
        TextInputLayout userLayout = (TextInputLayout) login.findViewById(R.id.usernameTI);
        EditText password = (EditText) login.findViewById(R.id.passwordEt);
        assertEquals("账号密码登录", login.getSupportActionBar().getTitle());
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("用户名不能为空", userLayout.getError());
        ((EditText) login.findViewById(R.id.usernameEt)).setText("xiaoming");
        // Typing into the user name clears the error shown for the empty field.
        assertFalse(userLayout.isErrorEnabled());
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("密码不能为空", ((TextInputLayout) login.findViewById(R.id.passwordTI)).getError());
        // No progress dialog appears while the fields are still incomplete, so no request was
        // sent.
        assertNull(ShadowDialog.getLatestDialog());

        password.setText("654321");
        login.findViewById(R.id.loginBtn).performClick();
        ServerRule.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused password stores no token and leaves the screen open.
        assertNull(AccessTokenPreferencesDao.get(app));

        password.setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        ServerRule.waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(AccessTokenPreferencesDao.get(app));
        // The test server's account for this user name has id "1".
        assertEquals("1", UserIdPreferencesDao.get(app));
    }

    @Test
    public void qqSignIn() throws Exception {
        final ZhihuishanLoginActivity login = Robolectric.buildActivity(ZhihuishanLoginActivity.class,
                fromSignInChoice(R.id.passwordLoginTv)).setup().get();
        login.findViewById(R.id.qqLoginBtn).performClick();
        ServerRule.waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // the server made an account from QQ's profile
        UserInfoResp.User user = SimpleApi.get(app).getUserInfoByToken(AccessTokenPreferencesDao.get(app)).getUser();
        // The stored user id matches the account that the server returns for the stored token.
        assertEquals(UserIdPreferencesDao.get(app), user.getId());
        assertTrue(user.getNickname().startsWith("QQ用户"));
    }

    @Test
    public void qqSignInTellsWhenTheServerCannotBeReached() {
        final ZhihuishanLoginActivity login = Robolectric.buildActivity(ZhihuishanLoginActivity.class,
                fromSignInChoice(R.id.passwordLoginTv)).setup().get();
        // Port 1 on the local host is used as the server address, so the QQ request cannot
        // connect.
        System.setProperty("wisdomhill.server", "http://127.0.0.1:1");
        login.findViewById(R.id.qqLoginBtn).performClick();
        ServerRule.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the text of the Retrofit error, and nothing is stored.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("RetrofitError"));
        assertFalse(login.isFinishing());
        assertNull(AccessTokenPreferencesDao.get(app));
    }

    /** A sign-in answer that the server refuses reaches the listener of either sign-in runnable. */
    @Test
    public void socialSignInRefusedByTheServerIsReported() {
        final List<String> failures = new ArrayList<>();
        LoadDataUIHandler handler = new LoadDataUIHandler();
        handler.setOnLoadDataListener(new OnLoadDataListener() {
            public void onSucceeded() {
            }

            public void onFailed(String error) {
                failures.add(error);
            }
        });
        // run() is called on the test thread; "{}" as the answer is refused by the server.
        new LoginResponseRunnable(app, "qq", "{}", "", null, handler).run();
        // The runnable of the same name in the app's other package reports through its own
        // listener interface.
        com.caldania.wisdomhill.runnable.LoginResponseRunnable older =
                new com.caldania.wisdomhill.runnable.LoginResponseRunnable(app, "qq", "{}", "", null);
        older.setOnResopnseListenner(new com.caldania.wisdomhill.runnable.LoginResponseRunnable.OnResopnseListenner() {
            public void onLoadStarted() {
            }

            public void onLoadEnded() {
            }

            public void onSuceed() {
            }

            public void onFailed(String msg) {
                failures.add(msg);
            }
        });
        older.run();
        // Runs callbacks posted to the main looper, so that both failures reach the list before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Both runnables must pass on the server's same text for the refused answer.
        assertEquals(Arrays.asList("参数错误", "参数错误"), failures);
        assertNull(AccessTokenPreferencesDao.get(app));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void registerChecksTheFieldsAndShowsTheServersFirstMessage() {
        final ZhihuishanRegisterActivity register = Robolectric.buildActivity(ZhihuishanRegisterActivity.class,
                fromSignInChoice(R.id.registerTv)).setup().get();
        assertEquals("注册账号", register.getSupportActionBar().getTitle());
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("用户名不能为空", ((TextInputLayout) register.findViewById(R.id.myUserName)).getError());

        type(register, R.id.myUserName, "xiaoming");
        type(register, R.id.myName, "李小红");
        type(register, R.id.mailMTWL, "hong");
        type(register, R.id.myPassword, "secret1");
        type(register, R.id.myReconfirm, "secret2");
        register.findViewById(R.id.btnRegister).performClick();
        // A second password that differs is refused on the screen with a toast before any request
        // is sent.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.myReconfirm, "secret1");
        register.findViewById(R.id.btnRegister).performClick();
        // the account's message comes before the e-mail's
        ServerRule.waitUntil(() -> "用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.myUserName, "xiaohong");
        type(register, R.id.mailMTWL, "hong@mail.example");
        register.findViewById(R.id.btnRegister).performClick();
        ServerRule.waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertNotNull(AccessTokenPreferencesDao.get(app));
        // The newly registered account is signed in at once, with id "4" from the test server.
        assertEquals("4", UserIdPreferencesDao.get(app));
    }
}
