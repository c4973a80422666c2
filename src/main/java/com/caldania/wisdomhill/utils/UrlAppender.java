package com.caldania.wisdomhill.utils;

/**
 * The lite (reading) page of a story; the same URL as UrlUtils.getUrl(liteurl).
 */
public class UrlAppender {

    public static String getFullLiteUrl(String liteurl) {
        return UrlUtils.getUrl(liteurl);
    }
}
