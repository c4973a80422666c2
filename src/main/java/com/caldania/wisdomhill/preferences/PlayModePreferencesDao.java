/*
 * Keeps a boolean play-mode flag in the file the default preferences use, opened with
 * MODE_MULTI_PROCESS; toggle reads the flag through get and writes its inverse.
 */
package com.caldania.wisdomhill.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayModePreferencesDao {
    private static String KEY = "isPlayModeSingle";
    public static void toggle(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                getDefaultSharedPreferencesName(context),
                Context.MODE_MULTI_PROCESS);
        boolean isPlayModeSingle = get(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY, !isPlayModeSingle);
        editor.apply();
    }

    public static boolean get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                getDefaultSharedPreferencesName(context),
                Context.MODE_MULTI_PROCESS);
        // A missing key reads as false, so the first toggle stores true.
        return prefs.getBoolean(KEY, false);
    }

    private static String getDefaultSharedPreferencesName(Context context) {
        // Builds the package name plus _preferences file name, the one the default shared
        // preferences use.
        return context.getPackageName() + "_preferences";
    }
}
