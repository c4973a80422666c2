/*
 * Persists banner slider rows with ActiveAndroid. loadAll reads every SliderInfo row, and add
 * replaces the whole table with a new list inside one transaction.
 */
package com.caldania.wisdomhill.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.caldania.wisdomhill.tables.SliderInfo;

import java.util.List;

/**
 * bannerDao访问
 */
public class BannerDao {
    public static List<SliderInfo> loadAll() {
        return new Select().
                from(SliderInfo.class).
                execute();
    }


    public static void add(List<SliderInfo> sliderInfoList) {
        // Null or empty input returns before the delete, so an empty list keeps the stored
        // banners.
        if(sliderInfoList == null || sliderInfoList.isEmpty()){
            return;
        }

        ActiveAndroid.beginTransaction();
        try {
            //删除所有banner
            new Delete().from(SliderInfo.class).execute();

            //循环插入
            for (int i=0; i<sliderInfoList.size(); i++) {
                SliderInfo sliderInfo = sliderInfoList.get(i);
                sliderInfo.save();
            }


            // Without this call endTransaction rolls back, so an exception in the delete or any
            // save leaves the previous rows in place.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
