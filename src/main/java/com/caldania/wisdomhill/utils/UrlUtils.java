package com.caldania.wisdomhill.utils;

import android.text.TextUtils;

import com.caldania.wisdomhill.model.Story;

/**
 * Absolute URLs of covers, mp3s, gifs and pages on the content host.
 */
public class UrlUtils {

    /**
     * A path on the content host as an absolute URL; absolute URLs, null and "" come back as given.
     */
    public static String getUrl(String path) {
        return library.bestvee.activity.util.UrlUtils.getUrl(path);
    }

    /**
     * The page of a story without audio: its link, else its lite page; null when it has neither.
     */
    public static String getLinkByStory(Story story) {
        String page = TextUtils.isEmpty(story.getLink()) ? story.getLiteurl() : story.getLink();
        return TextUtils.isEmpty(page) ? null : getUrl(page);
    }
}
