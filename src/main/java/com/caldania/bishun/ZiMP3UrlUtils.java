package com.caldania.bishun;

import library.bestvee.activity.util.UrlUtils;

/**
 * Absolute URLs of a word's mp3 and stroke-order gif.
 */
public class ZiMP3UrlUtils {

    public static String getUrl(String path) {
        return UrlUtils.getUrl(path);
    }
}
