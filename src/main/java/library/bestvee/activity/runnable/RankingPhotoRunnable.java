package library.bestvee.activity.runnable;

import android.content.Context;

import app.xun.api.UIHandler;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;

import java.util.List;

import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.model.LatestWorksInfo;

/**
 * The type Ranking photo runnable.
 */
public class RankingPhotoRunnable extends BasePhotoRunnable {
    /**
     * Instantiates a new Ranking photo runnable.
     *
     * @param context        the context
     * @param photoUIHandler the photo ui handler
     * @param id             the id
     * @param pageIndex      the page index
     * @param activityName   the activity name
     */
    public RankingPhotoRunnable(Context context, UIHandler photoUIHandler, String id, int pageIndex, String activityName) {
        super(context, photoUIHandler, id, pageIndex, activityName);
    }

    @Override
    public List<LatestWorksInfo> getPhotoList(Context context, String id, int pageIndex) throws Exception {
        // A missing user id is sent as an empty string.
        String userId = UserIdPreferencesDao.get(context) == null ? "" : UserIdPreferencesDao.get(context);
        // Same paging as LastPhotoRunnable: 10 items per page, page index as a string, but from
        // the ranking list.
        return SimpleApi.get(context).rankingWorks(id, String.valueOf(pageIndex),
                String.valueOf(10), userId);
    }
}
