package com.caldania.wisdomhill.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.xun.api.ApiResp;

import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.responseInfo.CategoryResp;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.caldania.wisdomhill.ServerRule;

import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentApiTest {

    private final Application context = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aMenuPathGivesItsCategoriesAndACategoryItsStoriesWhoseMp3IsServed() throws Exception {
        CategoryResp blocks = SimpleApi.get(context).loadBlocks("story");
        assertTrue(blocks.isResult());
        assertEquals("童话故事", blocks.getDatas().getSubCategories().get(0).getCategory());

        ApiResp<Story> stories = SimpleApi.get(context).story(blocks.getDatas().getSubCategories().get(0).getCategoryId());
        Story story = stories.getDatas().get(0);
        assertEquals("小红帽", story.getTitle());
        assertEquals("小", story.getWords().get(0).getZi());
        InputStream mp3 = new URL(UrlUtils.getUrl(story.getMp3())).openStream();
        assertEquals(0xFF, mp3.read());
        mp3.close();

        assertFalse(SimpleApi.get(context).loadBlocks("no-such-menu").isResult());
    }
}
