/*
 * Fetches the contest list on the calling thread and reports to a UIHandler in order:
 * WHAT_LOAD_START, then the response or a failure, then WHAT_LOAD_END.
 */
package library.bestvee.activity.runnable;

import android.content.Context;

import app.xun.api.UIHandler;

import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.model.ActivityResp;

/**
 * Loads the list of contests: load start, then the ActivityResp or a failure, then load end.
 */
public class ActivityListRunnable implements Runnable {

    private Context context;
    private UIHandler uiHandler;

    public ActivityListRunnable(Context context, UIHandler uiHandler) {
        this.context = context;
        this.uiHandler = uiHandler;
    }

    @Override
    public void run() {
        uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
        try {
            ActivityResp activityResp = SimpleApi.get(context).activities();
            // A response with result false or a null list counts as a failure, just like a thrown
            // exception; on success the whole ActivityResp is the message object.
            if (activityResp != null && activityResp.isResult() && activityResp.getList() != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(UIHandler.WHAT_RESULT_OK, activityResp));
            } else {
                uiHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_FAILE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uiHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_FAILE);
        } finally {
            // Sent from finally so the UI hears the end even after an exception.
            uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_END);
        }
    }
}
