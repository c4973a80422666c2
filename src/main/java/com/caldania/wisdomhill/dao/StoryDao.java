/*
 * Picks a story's image: its own image when non-empty, otherwise the large image of its category,
 * and null for a null story or an unknown category.
 */
package com.caldania.wisdomhill.dao;

import android.text.TextUtils;

import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.model.Story;

/**
 * Story dao
 */
public class StoryDao {

    public static String getImage(Story story) {
        String image = null;

        if (story != null) {
            if (TextUtils.isEmpty(story.getImage())) {
                // Falls back to the category looked up by the story's category id when the story
                // has no image of its own.
                Category category = CategoryDao.findById(story.getCategory());
                if (category != null) {
                    image = category.getImageLarge();
                }
            } else {
                image = story.getImage();
            }
        }

        return image;
    }
}
