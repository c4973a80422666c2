/*
 * Tests that BannerDao keeps only the latest non-empty batch of banners, in the order given. slide
 * builds each SliderInfo from JSON with Gson. The test then adds three batches and reads back what
 * is cached.
 */
package com.caldania.wisdomhill.dao;

import static org.junit.Assert.assertEquals;

import com.caldania.wisdomhill.tables.SliderInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerDaoTest {

    /**
     * Builds a banner from single-quoted JSON, which Gson accepts. The arguments are pasted into
     * the text as they are, so they must not contain a single quote.
     */
    private static SliderInfo slide(String type, String url, String order) {
        return new Gson().fromJson("{'img':'/a.png','type':'" + type + "','title':'横幅','url':'" + url
                + "','order':'" + order + "'}", SliderInfo.class);
    }

    @Test
    public void bannersAreReplacedAndKeepTheirOrder() {
        // The second batch replaces the first, and the empty third batch leaves the second in
        // place. Two items remain, in the order they were added: "10" first, then the one whose
        // url is "7,8".
        BannerDao.add(Arrays.asList(slide("web", "a", "1"), slide("cat", "b", "2")));
        BannerDao.add(Arrays.asList(slide("action", "bs", "10"), slide("cats", "7,8", "9")));
        BannerDao.add(new ArrayList<SliderInfo>());
        List<SliderInfo> cached = BannerDao.loadAll();
        assertEquals(2, cached.size());
        assertEquals("action", cached.get(0).getType());
        assertEquals("10", cached.get(0).getOrder());
        assertEquals("7,8", cached.get(1).getUrl());
    }
}
