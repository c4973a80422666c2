package com.umeng.update;

/**
 * Stand-in for Umeng's update SDK listener (com.umeng.update.UmengUpdateListener), which no registry
 * serves. updateStatus 0 means a newer version (in updateInfo), 1 "no update", the value the app reads
 * as "already the latest version", and 3 that the update server could not be asked.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
