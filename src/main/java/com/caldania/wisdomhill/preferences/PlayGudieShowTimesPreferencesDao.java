/*
 * Stores a single int under one key in the default shared preferences; set only writes, and apply
 * saves in the background without reporting failure.
 */
package com.caldania.wisdomhill.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PlayGudieShowTimesPreferencesDao {
    private static String KEY = "PlayGudieShowTimesPreferences";
    public static void set(Context context, int times) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY, times);
        editor.apply();
    }
}
