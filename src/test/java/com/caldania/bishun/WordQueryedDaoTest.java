package com.caldania.bishun;

import static org.junit.Assert.assertEquals;

import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordQueryedDaoTest {

    @Test
    public void theHistoryHasOneRowPerWordNewestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WordQueryedDao.save(app, "山");
        Thread.sleep(5);
        WordQueryedDao.save(app, "水");
        Thread.sleep(5);
        WordQueryedDao.save(app, "山");
        List<WordQueryed> history = WordQueryedDao.query(app);
        assertEquals(2, history.size());
        assertEquals("山", history.get(0).getWord());
        WordQueryedDao.del(app, history.get(0));
        assertEquals("水", WordQueryedDao.query(app).get(0).getWord());
        assertEquals(1, WordQueryedDao.query(app).size());
    }
}
