/*
 * Compares the installed app's version code with one saved in the default shared preferences, so a
 * caller can detect an upgrade and then record the current version. isNewVersionComing only reads,
 * and it keeps reporting true until saveCurrentAppVersionCode stores a code at least as high.
 */
package com.caldania.wisdomhill.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class VersionPreferencesDao {

    private static void saveAppVersionCode(Context context, int versionCode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("key_app_version_code", versionCode);
        editor.apply();
    }

    private static int getAppVersionCode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, so before any save every positive installed version code
        // counts as new.
        return prefs.getInt("key_app_version_code", 0);
    }

    public static void saveCurrentAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            saveAppVersionCode(context, pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isNewVersionComing(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        // Starts as true, so a failed package lookup reports a new version.
        boolean isNewVersionComing = true;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            int appVersionCodeSaved = getAppVersionCode(context);
            // A saved code equal to or above the installed one means no upgrade; saved 5 with
            // installed 6 gives true, saved 6 with installed 6 gives false.
            if (appVersionCodeSaved >= pi.versionCode) {
                isNewVersionComing = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isNewVersionComing;
    }
}
