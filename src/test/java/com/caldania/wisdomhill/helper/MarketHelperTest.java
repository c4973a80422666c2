/*
 * Checks the rate-the-app button and the rating prompt on the main screen. A resolve info
 * registered for the market intent makes a store reachable, so the button is expected to open it
 * directly. With that entry removed and the open counter in default shared preferences preset,
 * each main() call acts as one more app launch, and the prompt must appear on exactly one of the
 * next launches. Its positive button then opens the feedback screen, since no store can take the
 * intent, and a later launch must not ask again.
 */
package com.caldania.wisdomhill.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.MainActivity;
import com.umeng.fb.FeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MarketHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Each call builds a fresh MainActivity, one more launch; idling the main looper lets posted
     * work, such as showing the prompt, run before the test looks for it.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void ratingGoesToTheStoreOrElseToFeedbackAndIsAskedOnce() {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.caldania.wisdomhill"));
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.android.vending";
        market.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, market);
        // With activity checking on, starting an intent that nothing resolves throws, so the app
        // must resolve the store intent itself before choosing it.
        shadowOf(app).checkActivities(true);
        MainActivity main = main();
        main.findViewById(R.id.toPraiseBtn).performClick();
        assertEquals(store.getData(), shadowOf(main).getNextStartedActivity().getData());

        // the 8th start asks once; with no store, 好评 opens feedback
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(store, "com.android.vending");
        // With 6 stored, the first launch below shows no prompt and the second one does.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("TimesAppOpened", 6).apply();
        main();
        assertNull(ShadowDialog.getLatestDialog());
        main();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The positive button is pressed while no store is registered, so the fallback path is
        // taken.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Clearing the recorded dialogs makes the final null check see only what the following
        // launch shows.
        ShadowDialog.reset();
        main();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
