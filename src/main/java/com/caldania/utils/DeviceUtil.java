package com.caldania.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtil {
    /**
     * Prefers the IMEI, then ANDROID_ID. Returns null when both are empty or null. From API 29 the
     * IMEI is refused to apps, so ANDROID_ID is used there.
     */
    public static String getDeviceId(Context context) {
        String result = null;
        String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? null : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LogCat.v(DeviceUtil.class, "imei:" + imei);
        LogCat.v(DeviceUtil.class, "android_id:" + android_id);
        if (!TextUtils.isEmpty(imei)) {
            result = imei;
        } else if (!TextUtils.isEmpty(android_id)) {
            result = android_id;
        }
        return result;
    }
}
