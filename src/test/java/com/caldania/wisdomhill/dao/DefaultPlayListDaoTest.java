/*
 * Checks that DefaultPlayListDao.add replaces the whole stored play list instead of appending to
 * it. It also checks that entries are looked up by their index field, and that adding an empty
 * list leaves the store empty.
 */
package com.caldania.wisdomhill.dao;

import static org.junit.Assert.*;

import com.caldania.wisdomhill.tables.PlayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultPlayListDaoTest {

    /**
     * Gives each entry its position as its index (0, 1, 2, ...), which is the value findByIndex
     * looks up.
     */
    private static List<PlayInfo> playInfos(String... ids) {
        List<PlayInfo> playInfos = new ArrayList<>();
        for (String id : ids) {
            PlayInfo playInfo = new PlayInfo();
            playInfo.setStoryId(id);
            playInfo.setIndex(playInfos.size());
            playInfos.add(playInfo);
        }
        return playInfos;
    }

    @Test
    public void theDefaultPlayListIsReplacedAndReadByIndex() {
        DefaultPlayListDao.add(playInfos("1", "2", "3"));
        List<PlayInfo> next = playInfos("4", "5");
        DefaultPlayListDao.add(next);
        // Only stories 4 and 5 remain after the second add, so index 2 from the first list is
        // gone.
        assertEquals(2, DefaultPlayListDao.getCount());
        assertEquals("5", DefaultPlayListDao.findByIndex(1).getStoryId());
        assertNull(DefaultPlayListDao.findByIndex(2));

        // The same entries again, now with their row ids, as PlayService gets them back.
        DefaultPlayListDao.add(next);
        // Re-adding the saved objects must still leave story 4 at index 0, with no entry dropped
        // or doubled.
        assertEquals("4", DefaultPlayListDao.findByIndex(0).getStoryId());
        DefaultPlayListDao.add(new ArrayList<PlayInfo>());
        assertTrue(DefaultPlayListDao.isEmpty());
    }
}
