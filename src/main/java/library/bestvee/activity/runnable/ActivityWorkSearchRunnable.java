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
        // Message 1 is sent before the request and 2 from the finally block, so the result (0 with
        // the list, or 3 on any exception) always arrives between them.
        workSearchHandler.sendEmptyMessage(1);
        try {
            List<LatestWorksInfo> list = SimpleApi.get(context)
                    .searchJoin(joinId, UserIdPreferencesDao.get(context));
            // Each item gets the activity name as its title before the list is posted, so the
            // receiver sees titles already set.
            for (LatestWorksInfo latestWorksInfo : list) {
                latestWorksInfo.setTitle(mActivityName);
            }
            workSearchHandler.sendMessage(workSearchHandler.obtainMessage(
                    0, list));
        } catch (Exception e) {
            e.printStackTrace();
            workSearchHandler.sendEmptyMessage(3);
        } finally {
            workSearchHandler.sendEmptyMessage(2);
        }
    }
}
