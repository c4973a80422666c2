/*
 * Downloads a story's MP3 into a folder named after its category, below the mp3 download
 * directory. The folder name comes from the locally stored category, or from a category info
 * request when none is stored. The private download checks that the folder stays within the mp3
 * base before it hands path, name and URL to the shared manager.
 */
package com.caldania.wisdomhill.download;

import android.content.Context;
import android.os.Environment;

import com.caldania.wisdomhill.activity.DownloadedListActivity;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.responseInfo.CategoryInfoResp;
import com.caldania.wisdomhill.utils.UrlUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.io.File;
import java.io.IOException;

/**
 * MP3 下载
 */
public class Mp3DownloadHelper extends BaseDownloadHelper<Story> {

    /**
     * Kept for the API call, because the base class only passes the context on to its manager.
     */
    private Context context;

    public Mp3DownloadHelper(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected int getType() {
        return DownloadedListActivity.EXTRA_PAGE_INDEX_MP3;
    }

    public void download(final Story info) {
        Category category = CategoryDao.findById(info.getCategory());
        if(category==null){
            // The lookup is asynchronous, so the download starts later inside success, and only
            // when the response's result flag is true.
            SimpleApi.get(context).categoryinfo(info.getCategory(), new Callback<CategoryInfoResp>() {
                @Override
                public void success(CategoryInfoResp categoryInfoResp, Response response) {
                    if(categoryInfoResp.isResult()){
                        String categoryDir=categoryInfoResp.getDatas().getName();
                        download(info,categoryDir);
                    }
                }
                @Override
                public void failure(RetrofitError error) {

                }
            });
        }else{
            String categoryDir=category.getCategory();
            download(info,categoryDir);
        }
    }

    private void download(Story info,String categoryDir) {
        String filePath = Environment.getExternalStorageDirectory()+"/zhihuishan/download/mp3/"+categoryDir;
        File baseDir = new File(Environment.getExternalStorageDirectory()+"/zhihuishan/download/mp3");
        // Canonical paths resolve dot segments, so a category name such as ../data lands outside
        // the mp3 base and nothing is downloaded; an empty name maps to the base itself and is
        // allowed.
        if(!isInsideDir(baseDir, new File(filePath))) return;
        String url=UrlUtils.getUrl(info.getMp3());
        simpleDownloadManager.setDownloadFilePath(filePath);
        simpleDownloadManager.setDownFileName(info.getTitle()+".mp3");
        simpleDownloadManager.download(url);
    }

    private static boolean isInsideDir(File dir, File target) {
        try {
            String dirPath = dir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // The base directory itself counts as inside; an IOException makes the answer false.
            return targetPath.equals(dirPath) || targetPath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
