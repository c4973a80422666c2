/*
 * Runs a like in two asynchronous steps. startCheck posts a summary request for the entry's vote
 * id. CheckActivityIsOverHandler then reports a type to PraiseStateListener: 0 means the activity
 * is not ongoing, 1 means not logged in, 2 means the request failed, and 3 means a like request
 * was posted. Only type 3 posts a LovePlusPlus or LoveSubSub runnable, and that runnable answers
 * to loveHandler. position and isLove are echoed back unchanged so the caller can match the reply
 * to its list item.
 */
package library.caldania.activity.helper;

import android.content.Context;
import android.os.Message;

import app.xun.api.ThreadHandler;
import app.xun.api.UIHandler;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;

import library.caldania.activity.handler.MsgUIHandler;
import library.caldania.activity.listener.PraiseStateListener;
import library.caldania.activity.model.ActivitySummaryResp;
import library.caldania.activity.model.LatestWorksInfo;
import library.bestvee.activity.runnable.LovePlusPlusRunnable;
import library.bestvee.activity.runnable.LoveSubSubRunnable;
import library.bestvee.activity.runnable.SummaryRunnable;

public class PraiseHelper {
    private Context context;
    private ThreadHandler threadHandler;
    private MsgUIHandler loveHandler;
    private PraiseStateListener praiseStateListener;
    private LatestWorksInfo latestWorksInfo;
    private int position;
    private int isLove;
    private CheckActivityIsOverHandler checkActivityIsOverHandler;

    public PraiseHelper(Context context, ThreadHandler threadHandler, MsgUIHandler loveHandler,
                        PraiseStateListener praiseStateListener,
                        LatestWorksInfo latestWorksInfo, int position, int isLove) {
        this.context = context;
        this.threadHandler = threadHandler;
        this.loveHandler = loveHandler;
        this.praiseStateListener = praiseStateListener;
        this.latestWorksInfo = latestWorksInfo;
        this.position = position;
        this.isLove = isLove;
        checkActivityIsOverHandler = new CheckActivityIsOverHandler();
    }

    /**
     * 开始点赞前，检查
     */

    public void startCheck() {
        threadHandler.post(new SummaryRunnable(context, latestWorksInfo.getToupiaoId(), checkActivityIsOverHandler));
    }

    /**
     * A val of "add" posts the plus runnable, and null or "subtract" posts the minus runnable. Any
     * other val posts nothing, yet the handler still reports type 3.
     */
    private void toLove() {
        if (latestWorksInfo.isLoved()) {
            threadHandler.post(new LovePlusPlusRunnable(context, latestWorksInfo, position, loveHandler));
        } else if (latestWorksInfo.isUnLoved()) {
            threadHandler.post(new LoveSubSubRunnable(context, latestWorksInfo, position, loveHandler));
        }
    }

    public boolean checkIsLogin() {
        return AccessTokenPreferencesDao.isLogined(context);
    }

    class CheckActivityIsOverHandler extends UIHandler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_RESULT_OK:
                    ActivitySummaryResp data = (ActivitySummaryResp) msg.obj;
                    // If either the listener or the data is null, nothing is reported for a
                    // successful reply.
                    if (praiseStateListener != null
                            && data != null) {
                        // Any status other than "ING", including PRE and END, counts as over.
                        // Login is checked only once the activity is known to be ongoing.
                        if (!data.getStatus().equals("ING")) {
                            praiseStateListener.onActivityOverChecked(0, position, isLove);
                        } else if (!checkIsLogin()) {
                            praiseStateListener.onActivityOverChecked(1, position, isLove);
                        } else {//活动进行中且已登录
                            // The like request is queued before type 3 is reported to the
                            // listener.
                            toLove();
                            praiseStateListener.onActivityOverChecked(3, position, isLove);//返回待点赞的类型
                        }
                    }
                    break;
                // A failed summary request becomes type 2.
                case WHAT_RESULT_FAILE:
                    if (praiseStateListener != null) {
                        praiseStateListener.onActivityOverChecked(2, position, isLove);
                    }
                    break;
            }
        }
    }
}
