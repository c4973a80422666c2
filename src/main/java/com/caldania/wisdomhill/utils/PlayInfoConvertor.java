package com.caldania.wisdomhill.utils;

import android.text.TextUtils;

import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.tables.DownloadedStory;
import com.caldania.wisdomhill.tables.PlayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the player's list of PlayInfo from stories or from downloaded stories.
 */
public class PlayInfoConvertor {

    /**
     * Adds to playInfos every story that has an mp3, in order, and returns the index in playInfos
     * of the story at position. Stories without an mp3 are skipped, so the index is the count of
     * playable stories before position: for [a, b (no mp3), c] and position 2 it is 1.
     */
    public static int convertFromStory(List<PlayInfo> playInfos, List<Story> stories, int position) {
        int index = 0;
        for (int i = 0; i < stories.size(); i++) {
            Story story = stories.get(i);
            if (story == null || TextUtils.isEmpty(story.getMp3())) {
                continue;
            }
            if (i < position) {
                index++;
            }
            PlayInfo playInfo = new PlayInfo();
            playInfo.setStoryId(story.getStoryId());
            playInfo.setTitle(story.getTitle());
            playInfo.setSummary(story.getSummary());
            playInfo.setCategoryId(story.getCategory());
            // The stored category's name, else the category path the story comes with.
            Category category = CategoryDao.findById(story.getCategory());
            playInfo.setCategory(category != null ? category.getCategory() : story.getCpath());
            playInfo.setMp3(story.getMp3());
            playInfo.setImage(story.getImage());
            playInfo.setComments(story.getComments());
            playInfo.setFullurl(story.getFullurl());
            playInfo.setLiteurl(story.getLiteurl());
            playInfo.setIndex(playInfos.size());
            playInfos.add(playInfo);
        }
        return index;
    }

    /**
     * One PlayInfo for each downloaded story, in the same order, so a list position stays valid.
     */
    public static List<PlayInfo> convertFromDownloadedStory(List<DownloadedStory> downloadedStories) {
        List<PlayInfo> playInfos = new ArrayList<>();
        for (DownloadedStory downloadedStory : downloadedStories) {
            PlayInfo playInfo = new PlayInfo();
            playInfo.setStoryId(downloadedStory.getStoryId());
            playInfo.setTitle(downloadedStory.getTitle());
            playInfo.setSummary(downloadedStory.getSummary());
            playInfo.setCategoryId(downloadedStory.getCategoryId());
            playInfo.setCategory(downloadedStory.getCategory());
            playInfo.setMp3(downloadedStory.getMp3());
            playInfo.setImage(downloadedStory.getImage());
            playInfo.setComments(downloadedStory.getComments());
            playInfo.setFullurl(downloadedStory.getFullurl());
            playInfo.setLiteurl(downloadedStory.getLiteurl());
            playInfo.setFilePath(downloadedStory.getFilePath());
            playInfo.setIndex(playInfos.size());
            playInfos.add(playInfo);
        }
        return playInfos;
    }
}
