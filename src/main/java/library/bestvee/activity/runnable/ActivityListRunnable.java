package library.bestvee.activity.runnable;

import android.content.Context;

import app.xun.api.UIHandler;

import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.model.ActivityResp;

/**
 * Loads the list of contests: 1, then 0 with the ActivityResp or 3, then 2.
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
        uiHandler.sendEmptyMessage(1);
        try {
            ActivityResp activityResp = SimpleApi.get(context).activities();
            if (activityResp != null && activityResp.isResult() && activityResp.getList() != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(0, activityResp));
            } else {
                uiHandler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uiHandler.sendEmptyMessage(3);
        } finally {
            uiHandler.sendEmptyMessage(2);
        }
    }
}
