package app.xun.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.xun.login.api.SimpleApi;

import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;
import com.caldania.wisdomhill.responseInfo.RegisterResp;
import com.caldania.wisdomhill.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoutHelperTest {

    private final Application context = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void logoutForgetsTheUserHereAndEndsTheSessionOnTheServer() throws Exception {
        RegisterResp registered = SimpleApi.get(context).register("xiaohong", "李小红", "hong@mail.example", "secret1", "secret1", "d9");
        AccessTokenPreferencesDao.set(context, registered.getToken());
        UserIdPreferencesDao.set(context, registered.getUser());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertNotNull(prefs.getString("Adminsid", null));

        LogoutHelper.logout(context);
        assertNull(AccessTokenPreferencesDao.get(context));
        assertNull(UserIdPreferencesDao.get(context));

        for (int i = 0; i < 100 && prefs.getString("Adminsid", null) != null; i++) {
            Thread.sleep(50);
        }
        assertNull(prefs.getString("Adminsid", null));
        // the server logged the session out: its token has expired
        assertEquals(42001, SimpleApi.get(context).getUserInfoByToken(registered.getToken()).getCode());
    }
}
