package com.caldania.wisdomhill.utils;

import android.os.Environment;

import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.model.Story;

import java.io.File;

/**
 * Finds a story's mp3 that Mp3DownloadHelper downloaded, at
 * &lt;external storage&gt;/zhihuishan/download/mp3/&lt;category name&gt;/&lt;title&gt;.mp3.
 */
public class LocalSongUtil {

    public static boolean checkSongFileExists(Story story) {
        return findLocalFileUrlByStory(story) != null;
    }

    /**
     * The file's absolute path, or null when it is absent or empty (SimpleDownloadManager creates
     * the file before the request, so a failed download leaves it empty) or the story's category
     * is not stored.
     */
    public static String findLocalFileUrlByStory(Story story) {
        Category category = CategoryDao.findById(story.getCategory());
        if (category == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/zhihuishan/download/mp3/" + category.getCategory());
        File file = new File(dir, story.getTitle() + ".mp3");
        return file.length() > 0 ? file.getAbsolutePath() : null;
    }
}
