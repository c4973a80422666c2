package com.umeng.update;

/**
 * Stand-in for Umeng's update SDK (com.umeng.update.UpdateResponse), which no registry serves: the
 * newer version that a check found on the update server, with its text.
 */
public class UpdateResponse {
    public final int versionCode;
    public final String versionName;
    public final String text;

    public UpdateResponse(int versionCode, String versionName, String text) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.text = text;
    }
}
