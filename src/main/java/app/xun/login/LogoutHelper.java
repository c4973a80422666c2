package app.xun.login;

import android.content.Context;

import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;

/**
 * Signs out on this device: token and user id are cleared. The caller tells the server.
 */
public class LogoutHelper {

    public static void logout(Context context) {
        AccessTokenPreferencesDao.set(context, null);
        UserIdPreferencesDao.set(context, null);
    }
}
