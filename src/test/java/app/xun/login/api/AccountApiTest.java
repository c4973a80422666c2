package app.xun.login.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.caldania.wisdomhill.responseInfo.LoginResp;
import com.caldania.wisdomhill.responseInfo.RegisterResp;
import com.caldania.wisdomhill.ServerRule;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    private final Application context = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    /** The hash LoginRunnable sends: md5(md5(md5(password) + account) + random). */
    private static String hash(String password, String account, String random) throws Exception {
        return md5(md5(md5(password) + account) + random);
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    @Test
    public void aNewUserLogsInWithTheRandomOfItsSessionAndReadsItsInfo() throws Exception {
        RegisterResp registered = SimpleApi.get(context).register("xiaohong", "李小红", "hong@mail.example", "secret1", "secret1", "d9");
        assertEquals("success", registered.getResult());

        // as LoginRunnable does: each call through a new client, one session by the kept cookie
        SimpleApi.get(context).logout();
        String random = SimpleApi.get(context).random().getRandom();
        LoginResp login = SimpleApi.get(context).login("xiaohong", hash("secret1", "xiaohong", random), "d9");
        assertEquals("success", login.getResult());
        assertEquals(registered.getUser(), login.getUser());
        assertEquals("李小红", SimpleApi.get(context).getUserInfoByToken(login.getToken()).getUser().getRealname());
        // the token from before the logout has expired
        assertEquals(42001, SimpleApi.get(context).getUserInfoByToken(registered.getToken()).getCode());
    }

    @Test
    public void registerAndLoginFailAsTheScreensExpect() throws Exception {
        RegisterResp taken = SimpleApi.get(context).register("xiaoming", "王小明", "ming@mail.example", "secret1", "secret1", "d9");
        assertEquals("fail", taken.getResult());
        assertEquals("用户名已被注册", taken.getAccount());

        String random = SimpleApi.get(context).random().getRandom();
        assertEquals("用户名或密码错误", SimpleApi.get(context).login("xiaoming", hash("wrong", "xiaoming", random), "d9").getMessage());

        // without the session cookie the server does not know the random
        random = SimpleApi.get(context).random().getRandom();
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        assertEquals("fail", SimpleApi.get(context).login("xiaoming", hash("123456", "xiaoming", random), "d9").getResult());
    }
}
