/*
 * Flattens groups of stories into one list for SongListAdapter. setData sorts the groups by
 * ascending order value and tags the first story of each group with the group's title. It then
 * hands the concatenated stories to the inherited setList.
 */
package com.caldania.wisdomhill.adapter;

import android.app.Activity;

import com.caldania.wisdomhill.model.LatestCategoryInfo;
import com.caldania.wisdomhill.model.Story;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LatestAdapter extends SongListAdapter {

    public LatestAdapter(Activity context) {
        super(context);
    }

    public void setData(List<LatestCategoryInfo> latestCategoryInfos) {
        // Sorts the caller's list in place, so its order changes too. Groups with equal order keep
        // their relative order because Collections.sort is stable.
        Collections.sort(latestCategoryInfos, new MyComparator());
        List<Story> stories = new ArrayList<>();
        for (LatestCategoryInfo latestCategoryInfo : latestCategoryInfos) {
            // only the first story of each category carries the category title as its tag
            Iterator<Story> sIt = latestCategoryInfo.getStories().iterator();
            // The break leaves after one pass, so an empty group tags nothing and adds nothing to
            // the list.
            while (sIt.hasNext()) {
                Story story = sIt.next();
                story.setTag(latestCategoryInfo.getTitle());
                break;
            }

            stories.addAll(latestCategoryInfo.getStories());
        }
        super.setList(stories);
    }

    class MyComparator implements Comparator<LatestCategoryInfo> {

        @Override
        public int compare(LatestCategoryInfo lhs, LatestCategoryInfo rhs) {
            // Negative when lhs has the smaller order, which sorts ascending. For example, orders
            // 3 and 1 give 2, placing the order-1 group first.
            return lhs.getOrder() - rhs.getOrder();
        }
    }

}
