/*
 * Downloads a file from a URL into the shared data folder and names it after the URL's last path
 * segment.
 */
package com.caldania.wisdomhill.download;

import android.content.Context;
import android.os.Environment;

import com.caldania.wisdomhill.activity.DownloadedListActivity;

public class DataDownloadHelper extends BaseDownloadHelper<String> {

    public DataDownloadHelper(Context context) {
        super(context);
    }

    @Override
    protected int getType() {
        return DownloadedListActivity.EXTRA_PAGE_INDEX_DATA;
    }

    public void download(String url){
        String filePath = Environment.getExternalStorageDirectory()+"/zhihuishan/download/data";
        // Keeps the text after the last slash, so a URL ending in /files/notes.pdf gives
        // notes.pdf; with no slash, lastIndexOf is -1 and the whole URL becomes the name.
        String fileName = url.substring(url.lastIndexOf("/")+1,url.length());
        simpleDownloadManager.setDownloadFilePath(filePath);
        simpleDownloadManager.setDownFileName(fileName);
        simpleDownloadManager.download(url);
    }
}
