/*
 * Keeps one boolean under KEY in the default shared preferences; set writes it, get reads it back,
 * false if never written.
 */
package com.caldania.wisdomhill.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings' server switch: true for the test server. Off until switched.
 */
public class ServerChoosePreferencesDao {
    private static String KEY = "ServerChooseTest";

    public static void set(Context context, boolean isTestServer) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY, isTestServer);
        // apply saves to disk in the background, but a get right after already sees the new value.
        editor.apply();
    }

    public static boolean get(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(KEY, false);
    }
}
