package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's io.fabric.sdk.android.Kit, which no registry serves: the type of the kits that
 * Fabric.with starts. Crashlytics is the only kit the app passes.
 */
public abstract class Kit {
}
