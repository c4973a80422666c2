package com.caldania.wisdomhill.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.caldania.wisdomhill.model.Story;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void pathsBecomeUrlsOnTheContentHostOrOnTheServerSetting() {
        assertEquals("https://www.app.example/covers/s1.png", UrlUtils.getUrl("/covers/s1.png"));
        assertEquals("https://www.app.example/news/a-app.html", UrlUtils.getUrl("news/a-app.html"));
        assertEquals("http://cdn.example/a.png", UrlUtils.getUrl("http://cdn.example/a.png"));
        assertNull(UrlUtils.getUrl(null));
        assertEquals("", UrlUtils.getUrl(""));

        System.setProperty("wisdomhill.server", "http://127.0.0.1:8080");
        try {
            assertEquals("http://127.0.0.1:8080/covers/s1.png", UrlUtils.getUrl("/covers/s1.png"));
            assertEquals("http://127.0.0.1:8080/lite/s4.html", UrlAppender.getFullLiteUrl("/lite/s4.html"));
        } finally {
            System.clearProperty("wisdomhill.server");
        }
    }

    @Test
    public void aStoryOpensItsLinkElseItsLitePageElseNothing() {
        Gson gson = new Gson();
        assertEquals("https://www.app.example/chosen/app10.html", UrlUtils.getLinkByStory(
                gson.fromJson("{link: '/chosen/app10.html', liteurl: '/lite/s10.html'}", Story.class)));
        assertEquals("https://www.app.example/lite/s4.html", UrlUtils.getLinkByStory(
                gson.fromJson("{liteurl: '/lite/s4.html'}", Story.class)));
        assertNull(UrlUtils.getLinkByStory(new Story()));
    }
}
