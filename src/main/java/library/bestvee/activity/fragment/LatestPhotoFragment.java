/*
 * Supplies the newest-first runnable and data type 0 to the shared paging tab.
 */
package library.bestvee.activity.fragment;

import app.xun.api.UIHandler;

import library.bestvee.activity.runnable.BasePhotoRunnable;
import library.bestvee.activity.runnable.LastPhotoRunnable;

/**
 * The tab of a contest's works, newest first.
 */
public class LatestPhotoFragment extends GetPhotoBaseFragment {

    public static LatestPhotoFragment newInstance(String activityId) {
        return withActivityId(new LatestPhotoFragment(), activityId);
    }

    @Override
    protected int getDataType() {
        return 0;
    }

    @Override
    protected BasePhotoRunnable createPhotoRunnable(UIHandler handler, String activityId, String activityName) {
        // Built once per fragment with the handler, contest id and title that
        // GetPhotoBaseFragment.onCreate passes in.
        return new LastPhotoRunnable(getActivity(), handler, activityId, 1, activityName);
    }
}
