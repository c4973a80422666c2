/*
 * Keeps a play history as RecentPlayStroy rows, one per storyId, each with a play count and an
 * update time. save turns a PlayInfo into a Story, uses isHave to check for an existing row, and
 * then either increments that row or inserts a new one. findIds and findAll read the rows newest
 * first by updateTime; findAll also attaches matching Story objects supplied by the caller.
 */
package com.caldania.wisdomhill.dao;

import com.activeandroid.query.Select;
import com.caldania.wisdomhill.model.RecentPlayStroy;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.tables.PlayInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 最近播放Dao
 */
public class RecentPlayStoryDao {
    /**
     * 保存最近播放的故事记录
     *
     * @param playInfo
     */
    public static void save(PlayInfo playInfo) {
        // A null playInfo is ignored and nothing is written.
        if (playInfo != null) {

            Story story = new Story();
            story.setId(playInfo.getStoryId());
            story.setTitle(playInfo.getTitle());
            story.setSummary(playInfo.getSummary());
            story.setCategory(playInfo.getCategoryId());
            story.setMp3(playInfo.getMp3());
            story.setImage(playInfo.getImage());
            story.setComments(playInfo.getComments());
            story.setFullurl(playInfo.getFullurl());

            if (isHave(story)) {

                //更新记录
                RecentPlayStroy recentPlayStroy = new Select().
                        from(RecentPlayStroy.class).
                        where("storyId = ?", story.getStoryId()).
                        executeSingle();

                // The count grows from its stored value, for example 3 plays become 4, and the
                // fresh updateTime moves the story to the front of findIds and findAll.
                recentPlayStroy.setPlayTimes(recentPlayStroy.getPlayTimes() + 1);
                recentPlayStroy.setStoryId(story.getStoryId());
                recentPlayStroy.setUpdateTime(new Date());
                recentPlayStroy.save();

            } else {
                //插入新纪录
                RecentPlayStroy recentPlayStroy = new RecentPlayStroy();

                recentPlayStroy.setStoryId(story.getStoryId());
                // A new row starts at one play; this branch sets no updateTime.
                recentPlayStroy.setPlayTimes(1);

                recentPlayStroy.save();
            }

        }

    }

    /**
     * 根据storyId查询，是否存在，存在返回true，否则false
     *
     * @param story
     * @return
     */
    private static boolean isHave(Story story) {
        List<RecentPlayStroy> recentPlayStroyList = new Select().
                from(RecentPlayStroy.class).
                where("storyId = ?", story.getStoryId()).execute();

        // True when any row has this storyId.
        return !recentPlayStroyList.isEmpty();
    }


    /**
     * 查询所有,返回storyId,逗号分隔,按照更新时间降序排列
     *
     * @return
     */
    public static String findIds() {
        List<RecentPlayStroy> recentPlayStroyList = new Select().
                from(RecentPlayStroy.class).
                orderBy("updateTime desc").
                execute();

        List<String> idList = new ArrayList<>();
        for (RecentPlayStroy recentPlayStroy : recentPlayStroyList) {
            idList.add(recentPlayStroy.getStoryId());
        }

        // Ids keep the newest-first order, so the most recent play leads, for example "b,a".
        return StringUtils.join(idList.toArray(), ",");
    }

    public static List<RecentPlayStroy> findAll(List<Story> stories) {
        List<RecentPlayStroy> recentPlayStroyList = new Select().
                from(RecentPlayStroy.class).
                orderBy("updateTime desc").
                execute();

        // Each row gets the first story with a matching id, and a row whose story is not in the
        // list gets none; the cost grows as rows times stories.
        for (RecentPlayStroy recentPlayStroy : recentPlayStroyList) {
            for (Story story : stories) {
                // Each story in the list must have a non-null storyId, since equals is called on
                // it.
                if(story.getStoryId().equals(recentPlayStroy.getStoryId())){
                    recentPlayStroy.setStory(story);
                    break;
                }
            }
        }
        return recentPlayStroyList;
    }
}
