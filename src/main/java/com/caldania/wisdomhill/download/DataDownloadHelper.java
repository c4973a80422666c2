package com.caldania.wisdomhill.download;

import android.content.Context;
import android.os.Environment;

public class DataDownloadHelper extends BaseDownloadHelper<String> {

    public DataDownloadHelper(Context context) {
        super(context);
    }

    @Override
    protected int getType() {
        return 1;
    }

    public void download(String info){
        String filePath = Environment.getExternalStorageDirectory()+"/zhihuishan/download/data";
        String url=info;
        // The name is the text after the last slash, e.g. ".../a/b.pdf" gives "b.pdf". A trailing
        // slash gives an empty name, which the manager rejects.
        String mp3Name = url.substring(url.lastIndexOf("/")+1,url.length());
        simpleDownloadManager.setDownloadFilePath(filePath);
        simpleDownloadManager.setDownFileName(mp3Name);
        simpleDownloadManager.download(url);
    }
}
