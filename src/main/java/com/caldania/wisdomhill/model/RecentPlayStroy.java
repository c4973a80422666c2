package com.caldania.wisdomhill.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * A recently played story: how often it was played and when last. story is filled from the
 * server's data for the list and is not stored.
 */
@Table(name = "RecentPlayStroy")
public class RecentPlayStroy extends Model {
    @Column(name = "storyId")
    private String storyId;
    @Column(name = "playTimes")
    private int playTimes;
    /**
     * A new row gets the time it was made; RecentPlayStoryDao refreshes it on each replay.
     */
    @Column(name = "updateTime")
    private Date updateTime = new Date();

    private Story story;

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }
}
