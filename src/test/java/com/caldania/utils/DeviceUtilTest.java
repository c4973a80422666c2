/*
 * Checks that DeviceUtil.getDeviceId returns the Android ID set in secure settings, even though
 * the telephony shadow also has a device ID to offer.
 */
package com.caldania.utils;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void onApi35TheDeviceIdIsTheAndroidId() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands out this IMEI; a real API 29+ system refuses it to the app.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // The exact value written here must come back unchanged from getDeviceId.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", DeviceUtil.getDeviceId(app));
    }
}
