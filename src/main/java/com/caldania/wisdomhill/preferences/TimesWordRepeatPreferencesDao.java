/*
 * set writes the count under KEY in the default shared preferences and get reads it from there.
 */
package com.caldania.wisdomhill.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * How many times dictation reads each word, as chosen in the settings; 3 until then.
 */
public class TimesWordRepeatPreferencesDao {
    private static String KEY = "TimesWordRepeat";

    /**
     * Any int is stored as given, zero or negative included; nothing here checks the range.
     */
    public static void set(Context context, int times) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY, times);
        // apply writes in the background; get sees the new value at once.
        editor.apply();
    }

    public static int get(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(KEY, 3);
    }
}
