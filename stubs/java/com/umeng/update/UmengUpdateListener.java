package com.umeng.update;

/**
 * Stand-in for Umeng's update SDK listener (com.umeng.update.UmengUpdateListener), which no registry
 * serves. updateStatus 1 means "no update", the value the app reads as "already the latest version".
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
