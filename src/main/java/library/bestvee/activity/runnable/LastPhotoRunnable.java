package library.bestvee.activity.runnable;

import android.content.Context;

import app.xun.api.UIHandler;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;

import java.util.List;

import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.model.LatestWorksInfo;

/**
 * The type Last photo runnable.
 */
public class LastPhotoRunnable extends BasePhotoRunnable{

    /**
     * Instantiates a new Last photo runnable.
     *
     * @param context        the context
     * @param photoUIHandler the photo ui handler
     * @param id             the id
     * @param pageIndex      the page index
     * @param activityName   the activity name
     */
    public LastPhotoRunnable(Context context, UIHandler photoUIHandler, String id, int pageIndex, String activityName) {
        super(context, photoUIHandler, id, pageIndex, activityName);
    }

    @Override
    public List<LatestWorksInfo> getPhotoList(Context context, String id, int pageIndex) throws Exception {
        // A missing user id is sent as an empty string.
        String userId = UserIdPreferencesDao.get(context) == null ? "" : UserIdPreferencesDao.get(context);
        // The page size is fixed at 10, and the page index is sent as a decimal string, e.g. 3
        // becomes "3".
        return SimpleApi.get(context).latestWorks(id, String.valueOf(pageIndex),
                String.valueOf(10), userId);
    }
}
