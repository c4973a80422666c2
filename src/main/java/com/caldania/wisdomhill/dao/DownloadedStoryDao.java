/*
 * Records downloaded stories as DownloadedStory rows that link a storyId to a local file path and
 * copy the story's display fields. Both save overloads delete any row with the same storyId before
 * inserting, one building the row from a Story and the other from a PlayInfo. update refreshes the
 * stored fields from fresh Story data in one transaction. The remaining methods report whether a
 * story is downloaded, where its file is, and which stories are stored.
 */
package com.caldania.wisdomhill.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.tables.DownloadedStory;
import com.caldania.wisdomhill.tables.PlayInfo;

import java.util.List;

/**
 * 下载记录dao
 */
public class DownloadedStoryDao {

    /**
     * 更新
     * @param downloadedStories
     * @param storyList
     */
    public static void update(List<DownloadedStory> downloadedStories, List<Story> storyList){
        try {
            ActiveAndroid.beginTransaction();
            // Every story is compared against every stored row, so the work grows as stories times
            // rows; a row is rewritten only when the storyIds match.
            for(Story story:storyList){
                for(DownloadedStory downloadedStory : downloadedStories){
                    if(downloadedStory.getStoryId().equals(story.getStoryId())){
                        // storyId and filePath are left as they are; only the display fields are
                        // refreshed.
                        downloadedStory.setTitle(story.getTitle());
                        downloadedStory.setSummary(story.getSummary());
                        // The story's category field holds a category id; the readable name comes
                        // from the lookup below, and if the id is not found the row keeps its
                        // previous name.
                        downloadedStory.setCategoryId(story.getCategory());
                        Category category = CategoryDao.findById(story.getCategory());
                        if(category!=null){
                            downloadedStory.setCategory(category.getCategory());
                        }
                        downloadedStory.setImage(story.getImage());
                        downloadedStory.setComments(story.getComments());
                        downloadedStory.setFullurl(story.getFullurl());
                        downloadedStory.setLiteurl(story.getLiteurl());
                        downloadedStory.setMp3(story.getMp3());
                        downloadedStory.save();
                    }
                }
            }
            // Commits all rewritten rows together, so an exception in any save leaves every row
            // unchanged.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 添加下载记录
     * @param story
     * @param filePath
     */
    public static void save(Story story, String filePath) {
        // a story downloaded again replaces its row
        new Delete().from(DownloadedStory.class).where("storyId=?", story.getStoryId()).execute();
        // A fresh object is built, so the replaced row gets a new database id.
        DownloadedStory downloadedStory = new DownloadedStory();
        downloadedStory.setStoryId(story.getStoryId());
        downloadedStory.setFilePath(filePath);

        downloadedStory.setTitle(story.getTitle());
        downloadedStory.setSummary(story.getSummary());
        downloadedStory.setCategoryId(story.getCategory());
        // If the category id is not found, the category name stays unset on the new row.
        Category category = CategoryDao.findById(story.getCategory());
        if(category!=null){
            downloadedStory.setCategory(category.getCategory());
        }
        downloadedStory.setImage(story.getImage());
        downloadedStory.setComments(story.getComments());
        downloadedStory.setFullurl(story.getFullurl());
        downloadedStory.setLiteurl(story.getLiteurl());
        downloadedStory.setMp3(story.getMp3());

        downloadedStory.save();
    }

    /**
     * 添加下载记录
     * @param playInfo
     * @param filePath
     */
    public static void save(PlayInfo playInfo, String filePath) {
        // a story downloaded again replaces its row
        new Delete().from(DownloadedStory.class).where("storyId=?", playInfo.getStoryId()).execute();
        DownloadedStory downloadedStory = new DownloadedStory();
        downloadedStory.setStoryId(playInfo.getStoryId());
        downloadedStory.setFilePath(filePath);

        downloadedStory.setTitle(playInfo.getTitle());
        downloadedStory.setSummary(playInfo.getSummary());
        downloadedStory.setCategoryId(playInfo.getCategoryId());
        // PlayInfo already carries both the category id and its name, so no lookup is needed here.
        downloadedStory.setCategory(playInfo.getCategory());
        downloadedStory.setImage(playInfo.getImage());
        downloadedStory.setComments(playInfo.getComments());
        downloadedStory.setFullurl(playInfo.getFullurl());
        downloadedStory.setLiteurl(playInfo.getLiteurl());
        downloadedStory.setMp3(playInfo.getMp3());

        downloadedStory.save();
    }

    /**
     * 根据storyId是否下载
     * @param storyId
     * @return
     */
    public static boolean isHave(String storyId) {
        if(storyId==null){
            return false;
        }

        List<DownloadedStory> downloadedStories = new Select().from(DownloadedStory.class).where("storyId=?", storyId).execute();
        // True when any row has this storyId.
        return downloadedStories != null && !downloadedStories.isEmpty();
    }

    public static String findPathById(String storyId) {
        DownloadedStory downloadedStory = new Select().
                from(DownloadedStory.class).
                where("storyId=?", storyId).
                executeSingle();
        // Null when no row has this storyId.
        return downloadedStory != null?downloadedStory.getFilePath():null;
    }

    /**
     * 查询所有下载故事
     * @return
     */
    public static List<DownloadedStory> findAll() {
        // Newest downloads come first by downloadDate, a column this class never sets itself.
        return new Select().
                from(DownloadedStory.class).
                orderBy("downloadDate desc").
                execute();
    }

    /**
     * 删除下载记录
     * @param downloadedStory
     */
    public static void del(DownloadedStory downloadedStory) {
        // Deletes only the row; the file at its stored path is left in place.
        downloadedStory.delete();
    }
}
