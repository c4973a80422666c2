/*
 * Stores and reads the user id under one key in the app's default shared preferences.
 */
package com.caldania.wisdomhill.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserIdPreferencesDao {
    private static String KEY = "UserId";
    public static void set(Context context,String userId){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  prefs.edit();
        editor.putString(KEY, userId);
        // apply updates the in-memory copy at once and writes to disk in the background, so get
        // sees the new value right away.
        editor.apply();
    }

    public static String get(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when no id has been stored.
        return prefs.getString(KEY, null);
    }
}
