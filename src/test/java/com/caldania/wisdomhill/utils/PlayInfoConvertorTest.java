package com.caldania.wisdomhill.utils;

import static org.junit.Assert.assertEquals;


import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.dao.CategoryDaoTest;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.tables.PlayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayInfoConvertorTest {

    private static Story story(String id, String mp3) {
        Story story = new Story();
        story.setId(id);
        story.setMp3(mp3);
        story.setCategory("7");
        return story;
    }

    @Test
    public void storiesWithoutMp3AreSkippedAndTheIndexPointsIntoTheList() {
        CategoryDao.saveAll(CategoryDaoTest.category("7", "0"), "story");
        List<PlayInfo> playInfos = new ArrayList<>();
        int index = PlayInfoConvertor.convertFromStory(playInfos,
                Arrays.asList(story("a", "/a.mp3"), story("b", null), story("c", "/c.mp3")), 2);
        assertEquals(1, index);
        assertEquals(2, playInfos.size());
        assertEquals("c", playInfos.get(index).getStoryId());
        assertEquals("7", playInfos.get(index).getCategoryId());
        assertEquals("分类7", playInfos.get(index).getCategory());
    }
}
