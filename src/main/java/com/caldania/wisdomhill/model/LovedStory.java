/*
 * Maps one row of the LovedStory table through ActiveAndroid, with the story id as its only
 * declared column, held as a string.
 */
package com.caldania.wisdomhill.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A story the user loves, by its id.
 */
@Table(name = "LovedStory")
public class LovedStory extends Model {
    @Column(name = "storyId")
    private String storyId;

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }
}
