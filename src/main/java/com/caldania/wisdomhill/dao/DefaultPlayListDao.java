/*
 * Keeps the default play queue as PlayInfo rows. add swaps the whole table for a new list in one
 * transaction, findByIndex looks up an entry by playIndex, and isEmpty and getCount read the row
 * count.
 */
package com.caldania.wisdomhill.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.caldania.wisdomhill.tables.PlayInfo;

import java.util.List;

/**
 * 默认播放列表dao
 */
public class DefaultPlayListDao {

    public static void add(final List<PlayInfo> playInfos) {
        ActiveAndroid.beginTransaction();
        try {
            //删除原来数据
            clear();

            //添加新数据
            for (int i=0; i<playInfos.size(); i++) {
                PlayInfo playInfo = playInfos.get(i);
                playInfo.save();
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }


    public static PlayInfo findByIndex(int index) {
        // Matches on playIndex; if several rows share the index, only one is returned.
        return new Select().
                from(PlayInfo.class).
                where("playIndex=?", index).
                executeSingle();
    }


    public static boolean isEmpty() {
        return new Select().
                from(PlayInfo.class).
                count() <= 0;
    }

    public static int getCount() {
        return new Select().
                from(PlayInfo.class).
                count();
    }

    /**
     * Runs outside any transaction when called directly, deleting every queued row at once.
     */
    public static void clear() {
        new Delete().from(PlayInfo.class).execute();
    }
}
