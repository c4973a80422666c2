/*
 * Counts app opens in the default shared preferences; only timesIsEnoughed is public, and each
 * call to it both tests and increments the count.
 */
package com.caldania.wisdomhill.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TimesAppOpenedPreferencesDao {
    private static String KEY = "TimesAppOpened";

    private static void set(Context context, int times) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY, times);
        editor.apply();
    }

    private static int get(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(KEY, 0);
    }

    private static void plus(Context context) {
        int times = get(context);
        set(context, ++times);
    }

    public static boolean timesIsEnoughed(Context context) {
        // The test runs before the increment, so true comes back only on the eighth call, when the
        // stored count is exactly 7; every later call gets false.
        boolean isEnough = (get(context) == 7);
        plus(context);
        return isEnough;
    }
}
