/*
 * Base for download helpers: each owns one SimpleDownloadManager and tags it with the subclass's
 * page index, so its notifications open the matching downloaded-list page.
 */
package com.caldania.wisdomhill.download;

import android.content.Context;

public abstract class BaseDownloadHelper<T> {

    protected final SimpleDownloadManager simpleDownloadManager;


    public BaseDownloadHelper(Context context) {
        simpleDownloadManager = new SimpleDownloadManager(context);
        // getType() runs inside this constructor, before any subclass field is assigned, so
        // overrides must not read their own fields.
        simpleDownloadManager.setIntentType(getType());
    }

    /**
     * @return page index of the downloaded list opened from the download notification
     */
    protected abstract int getType();

    public void setOnDownloadingListenner(SimpleDownloadManager.onDownloadingListenner onDownloadingListenner){
        simpleDownloadManager.setOnDownloadingListenner(onDownloadingListenner);
    }

}
