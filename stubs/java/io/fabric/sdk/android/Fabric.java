package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), which no registry serves. There is no crash
 * reporting service here: the first call logs each kit as started, later calls return the same
 * instance.
 */
public class Fabric {
    private static final String TAG = "Fabric";
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.i(TAG, "started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
            }
        }
        return singleton;
    }
}
