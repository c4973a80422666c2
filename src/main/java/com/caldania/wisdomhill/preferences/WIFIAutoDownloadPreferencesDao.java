/*
 * set stores the box's state under KEY in the default shared preferences and get reads it, giving
 * false when it was never stored.
 */
package com.caldania.wisdomhill.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings' WIFI auto download box: when on, app updates download silently. Off until ticked.
 */
public class WIFIAutoDownloadPreferencesDao {
    private static String KEY = "WIFIAutoDownload";

    public static void set(Context context, boolean autoDownload) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY, autoDownload);
        // apply writes to disk in the background; the in-memory value, and so get, changes at
        // once.
        editor.apply();
    }

    public static boolean get(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(KEY, false);
    }
}
