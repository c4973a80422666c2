/*
 * Shows a rating dialog on an activity when TimesAppOpenedPreferencesDao says enough openings have
 * passed. The positive button opens the store page through MarketHelper, the negative button opens
 * the Umeng feedback screen, and the neutral button only closes the dialog. The activity given to
 * the constructor is used both as the dialog's context and as the context for those two targets.
 */
package com.caldania.wisdomhill.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.caldania.wisdomhill.preferences.TimesAppOpenedPreferencesDao;
import com.umeng.fb.FeedbackAgent;

/**
 * 好评提示对话框
 */
public class EvaluateAlterHelper {

    private Activity activity;

    public EvaluateAlterHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 提示评价
     */
    public void want()
    {
        // The prompt appears only when timesIsEnoughed returns true; that call also counts this
        // opening.
        if(TimesAppOpenedPreferencesDao.timesIsEnoughed(activity)) {
            show();
        }
    }

    /**
     * Builds and shows the dialog at once, so it must be called while the activity can still show
     * windows.
     */
    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("智慧山app用着如何？");
        builder.setMessage("希望能得到您的反馈");

        builder.setPositiveButton("好评　", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MarketHelper.goMarket(activity);
            }
        });
        builder.setNegativeButton("吐槽", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FeedbackAgent agent = new FeedbackAgent(activity);
                agent.startFeedbackActivity();
            }
        });
        // A null listener still dismisses the dialog, since AlertDialog buttons close it after any
        // click.
        builder.setNeutralButton("关闭", null);

        builder.show();
    }
}
