package app.xun.login;

import android.content.Context;
import android.preference.PreferenceManager;

import app.xun.api.AddAdminsidInterceptor;
import app.xun.login.api.SimpleApi;

import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;

/**
 * Signs out on this device at once: token and user id are cleared. The server is told in the
 * background, in the session of the kept cookie, which is dropped afterwards.
 */
public class LogoutHelper {

    public static void logout(Context context) {
        final Context appContext = context.getApplicationContext();
        AccessTokenPreferencesDao.set(appContext, null);
        UserIdPreferencesDao.set(appContext, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SimpleApi.get(appContext).logout();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                            .remove(AddAdminsidInterceptor.KEY_ADMINSID).apply();
                }
            }
        }).start();
    }
}
