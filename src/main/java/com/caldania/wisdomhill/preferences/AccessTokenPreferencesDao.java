package com.caldania.wisdomhill.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The sign-in token, in the default SharedPreferences. Setting null signs out.
 */
public class AccessTokenPreferencesDao {
    private static String KEY = "AccessToken";

    public static void set(Context context, String token) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY, token);
        editor.apply();
    }

    public static String get(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(KEY, null);
    }

    /**
     * Signed in while a non-empty token is stored.
     */
    public static boolean isLogined(Context context) {
        return !TextUtils.isEmpty(get(context));
    }
}
