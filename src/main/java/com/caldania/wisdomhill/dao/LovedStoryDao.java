/*
 * Tracks favourite stories as LovedStory rows keyed by storyId. isHave, save and del work one id
 * at a time, and findAllIds returns every saved id joined with commas.
 */
package com.caldania.wisdomhill.dao;

import android.support.annotation.NonNull;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.caldania.wisdomhill.model.LovedStory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 收藏故事dao
 */
public class LovedStoryDao {


    public static boolean isHave(String id) {
        // A null id returns false without running a query.
        if (id != null) {
           List<LovedStory> lovedStories = new Select().
                    from(LovedStory.class).
                    where("storyId=?", id).
                    execute();
            return !lovedStories.isEmpty();
        }

        return false;
    }


    /**
     * 保存key
     * @param id
     */
    public static void save(String id) {
        // There is no duplicate check, so saving an id twice adds two rows; del removes both.
        LovedStory lovedStory = new LovedStory();
        lovedStory.setStoryId(id);

        lovedStory.save();
    }

    /**
     * 删除key指定的
     * @param id
     */
    public static void del(String id) {
        new Delete().from(LovedStory.class).
                where("storyId=?", id).
                execute();
    }

    /**
     * 查询所有
     * @return
     */
    @NonNull
    public static String findAllIds() {
        List<LovedStory> lovedStories = new Select().
                from(LovedStory.class).
                execute();

        List<String> idList = new ArrayList<>();
        for (LovedStory lovedStory : lovedStories) {
            idList.add(lovedStory.getStoryId());
        }
        // For example, ids "a" and "b" become "a,b"; with no favourites the result is an empty
        // string rather than null.
        return StringUtils.join(idList.toArray(), ",");
    }
}
