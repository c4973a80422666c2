package com.caldania.wisdomhill.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Seconds of silence between two words in dictation, as chosen in the settings; 2 until then.
 */
public class ReadWordIntervalPreferencesDao {
    private static String KEY = "ReadWordInterval";

    public static void set(Context context, int seconds) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY, seconds);
        editor.apply();
    }

    public static int get(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(KEY, 2);
    }
}
