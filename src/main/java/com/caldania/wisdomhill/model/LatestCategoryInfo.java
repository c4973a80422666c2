package com.caldania.wisdomhill.model;

import java.util.List;

/**
 * A titled group of the latest stories on the home screen, shown in order.
 */
public class LatestCategoryInfo {

    private String title;

    private int order;

    private List<Story> stories;

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public List<Story> getStories() {
        return stories;
    }
}
