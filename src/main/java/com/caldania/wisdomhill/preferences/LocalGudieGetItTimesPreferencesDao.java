/*
 * Counts, under one int key in the default shared preferences, how many times gotIt has been
 * called, and isGotIt turns true once that count reaches three.
 */
package com.caldania.wisdomhill.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LocalGudieGetItTimesPreferencesDao {

    private static String KEY = "localGudieGotItTimes";

    public static void set(Context context, int times) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY, times);
        editor.apply();
    }

    private static int get(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(KEY, 0);
    }

    public static boolean isGotIt(Context context) {
        int gotItTimes = get(context);
        // An unset key reads as 0, so it takes three gotIt calls: counts 0, 1 and 2 give false,
        // and 3 or more gives true.
        return gotItTimes >= 3;
    }

    public static void gotIt(Context context) {
        int gotItTimes = get(context);
        set(context, ++gotItTimes);
    }
}
