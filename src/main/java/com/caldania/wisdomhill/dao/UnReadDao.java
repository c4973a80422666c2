package com.caldania.wisdomhill.dao;

import com.activeandroid.query.Select;
import com.caldania.wisdomhill.tables.UnRead;

public class UnReadDao {
    /**
     * 根据名字查询
     * @param name
     * @param time
     * @return name对应的time大于当前的time,返回true，小于或者没有查询到记录，返回false
     */
    public static boolean isReaded(String name, long time) {
        UnRead unRead = new Select().
                from(UnRead.class).
                where("name=?", name).
                executeSingle();

        // True only when a stored timestamp is strictly later than time. No record gives false.
        return unRead != null && time < unRead.getTimestamp();
    }

    /**
     * 添加记录
     * @param name
     */
    public static void update(String name) {
        // Stamps the name with the current time in milliseconds; its earlier row is replaced.
        UnRead unRead = new UnRead();
        unRead.setName(name);
        unRead.setTimestamp(System.currentTimeMillis());

        unRead.save();
    }
}
