package library.bestvee.activity.runnable;

import android.content.Context;

import app.xun.api.UIHandler;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;

import java.util.List;

import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.model.LatestWorksInfo;

/**
 * The type Activity work search runnable.
 */
public class ActivityWorkSearchRunnable implements Runnable{

    private Context context;
    private UIHandler workSearchHandler;
    private String joinId;
    private String mActivityName;

    /**
     * Instantiates a new Activity work search runnable.
     *
     * @param context           the context
     * @param workSearchHandler the work search handler
     * @param joinId            the join id
     * @param activityName      the activity name
     */
    public ActivityWorkSearchRunnable(Context context, UIHandler workSearchHandler, String joinId, String activityName) {
        this.context = context;
        this.workSearchHandler = workSearchHandler;
        this.joinId = joinId;
        this.mActivityName = activityName;
    }

    @Override
    public void run() {
        // Load start is sent before the request and load end from the finally block, so the result
        // (the list, or a failure on any exception) always arrives between them.
        workSearchHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
        try {
            List<LatestWorksInfo> list = SimpleApi.get(context)
                    .searchJoin(joinId, UserIdPreferencesDao.get(context));
            // Each item gets the activity name as its title before the list is posted, so the
            // receiver sees titles already set.
            for (LatestWorksInfo latestWorksInfo : list) {
                latestWorksInfo.setTitle(mActivityName);
            }
            workSearchHandler.sendMessage(workSearchHandler.obtainMessage(
                    UIHandler.WHAT_RESULT_OK, list));
        } catch (Exception e) {
            e.printStackTrace();
            workSearchHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_FAILE);
        } finally {
            workSearchHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_END);
        }
    }
}
