/*
 * Supplies the ranking runnable and data type 1 to the shared paging tab.
 */
package library.bestvee.activity.fragment;

import app.xun.api.UIHandler;

import library.bestvee.activity.runnable.BasePhotoRunnable;
import library.bestvee.activity.runnable.RankingPhotoRunnable;

/**
 * The tab of a contest's works, most votes first, with their rank.
 */
public class RankingPhotoFragment extends GetPhotoBaseFragment {

    public static RankingPhotoFragment newInstance(String activityId) {
        return withActivityId(new RankingPhotoFragment(), activityId);
    }

    @Override
    protected int getDataType() {
        return 1;
    }

    @Override
    protected BasePhotoRunnable createPhotoRunnable(UIHandler handler, String activityId, String activityName) {
        // Built once per fragment with the handler, contest id and title from onCreate; the base
        // class sets its page before each post.
        return new RankingPhotoRunnable(getActivity(), handler, activityId, 1, activityName);
    }
}
