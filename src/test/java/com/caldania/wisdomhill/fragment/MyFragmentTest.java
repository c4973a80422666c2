package com.caldania.wisdomhill.fragment;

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
import android.widget.Spinner;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.AboutActivity;
import com.caldania.wisdomhill.activity.MainActivity;
import com.caldania.wisdomhill.activity.SettingsActivity;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.service.DictationService;
import com.caldania.wisdomhill.utils.UrlUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The 我的 tab's settings, about, rating and feedback entries. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The last check the start made for a new version: "update" or "silentUpdate". */
    private String updateMode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UmengUpdateAgent");
        return logs.get(logs.size() - 1).msg.split(":")[0];
    }

    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsAreKeptAndReadByDictationAndTheStart() throws Exception {
        MainActivity main = main();
        assertEquals("update", updateMode());
        main.findViewById(R.id.settingsTv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        select((Spinner) settings.findViewById(R.id.spinner), "4");
        select((Spinner) settings.findViewById(R.id.intervalSpi), "3");
        settings.findViewById(R.id.checkBox).performClick();
        settings.finish();

        main();
        assertEquals("silentUpdate", updateMode());
        // the screen shows what was kept
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("4", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("3", ((Spinner) again.findViewById(R.id.intervalSpi)).getSelectedItem());

        // dictation reads each word 4 times, 3 s apart
        Story story = SimpleApi.get(app).story("101").getDatas().get(0);
        for (String mp3 : Arrays.asList("/zi/mp3/xiao3.mp3", "/zi/mp3/hong2.mp3")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlUtils.getUrl(mp3)),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        shadowOf(app).clearStartedServices();
        DictationService.startWithStartCmd(app, story);
        Robolectric.buildService(DictationService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2 * 4, DictationService.words.size());
        long start = System.currentTimeMillis();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(2 * 4 - 1, DictationService.words.size());
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        MainActivity main = main();
        main.findViewById(R.id.aboutRl).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.appNameTv)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.versionTv)).getText().toString());
    }

    @Test
    public void ratingGoesToTheStoreOrElseToFeedbackAndIsAskedOnce() {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.caldania.wisdomhill"));
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.android.vending";
        market.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, market);
        shadowOf(app).checkActivities(true);
        MainActivity main = main();
        main.findViewById(R.id.toPraiseBtn).performClick();
        assertEquals(store.getData(), shadowOf(main).getNextStartedActivity().getData());

        // the 8th start asks once; with no store, 好评 opens feedback
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(store, "com.android.vending");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("TimesAppOpened", 6).apply();
        main();
        assertNull(ShadowDialog.getLatestDialog());
        main();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ShadowLog.clear();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("startFeedbackActivity", ShadowLog.getLogsForTag("FeedbackAgent").get(0).msg.split(":")[0]);
        ShadowDialog.reset();
        main();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
