/*
 * Opens this app's page in an app store through a market: URI. When no activity can handle that
 * URI, it opens the Umeng feedback screen instead.
 */
package com.caldania.wisdomhill.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.fb.FeedbackAgent;

public class MarketHelper {

    /**
     * 跳转到市场
     */
    public static void goMarket(final Context context)
    {
        try {
            Uri uri = Uri.parse("market://details?id=com.caldania.wisdomhill");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Needed because the context may not be an activity, and starting an activity from a
            // non-activity context requires a new task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            FeedbackAgent agent = new FeedbackAgent(context);
            agent.startFeedbackActivity();
        }
    }

}
