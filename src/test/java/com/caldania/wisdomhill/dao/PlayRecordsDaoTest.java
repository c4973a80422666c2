package com.caldania.wisdomhill.dao;

import static org.junit.Assert.*;


import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.tables.DownloadedStory;
import com.caldania.wisdomhill.tables.PlayInfo;
import com.caldania.wisdomhill.utils.PlayInfoConvertor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Loved stories, downloaded stories and the default play list. Rows saved a few
 * milliseconds apart get distinct times.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordsDaoTest {


    private static Story story(String id) {
        Story story = new Story();
        story.setId(id);
        story.setTitle("故事" + id);
        story.setMp3("/mp3/" + id + ".mp3");
        return story;
    }

    private static List<PlayInfo> playInfos(String... ids) {
        List<Story> stories = new ArrayList<>();
        for (String id : ids) {
            stories.add(story(id));
        }
        List<PlayInfo> playInfos = new ArrayList<>();
        PlayInfoConvertor.convertFromStory(playInfos, stories, 0);
        return playInfos;
    }

    @Test
    public void lovedStoriesAreAddedListedAndRemoved() {
        LovedStoryDao.save("12");
        LovedStoryDao.save("15");
        assertTrue(LovedStoryDao.isHave("12"));
        assertEquals("12,15", LovedStoryDao.findAllIds());
        LovedStoryDao.del("12");
        assertFalse(LovedStoryDao.isHave("12"));
        assertEquals("15", LovedStoryDao.findAllIds());
    }

    @Test
    public void downloadedStoriesAreNewestFirstAndFoundByStoryId() throws Exception {
        DownloadedStoryDao.save(story("1"), "/sdcard/1.mp3");
        Thread.sleep(5);
        DownloadedStoryDao.save(playInfos("2").get(0), "/sdcard/2.mp3");
        List<DownloadedStory> all = DownloadedStoryDao.findAll();
        assertEquals("2", all.get(0).getStoryId());
        assertEquals("1", all.get(1).getStoryId());
        assertEquals("/sdcard/1.mp3", DownloadedStoryDao.findPathById("1"));
        assertTrue(DownloadedStoryDao.isHave("2"));
        assertNull(DownloadedStoryDao.findPathById("3"));
    }

    @Test
    public void theDefaultPlayListIsReplacedAndReadByIndex() {
        DefaultPlayListDao.add(playInfos("1", "2", "3"));
        List<PlayInfo> next = playInfos("4", "5");
        DefaultPlayListDao.add(next);
        assertEquals(2, DefaultPlayListDao.getCount());
        assertEquals("5", DefaultPlayListDao.findByIndex(1).getStoryId());
        assertNull(DefaultPlayListDao.findByIndex(2));

        // The same entries again, now with their row ids, as PlayService gets them back.
        DefaultPlayListDao.add(next);
        assertEquals("4", DefaultPlayListDao.findByIndex(0).getStoryId());
        DefaultPlayListDao.add(new ArrayList<PlayInfo>());
        assertTrue(DefaultPlayListDao.isEmpty());
    }
}
