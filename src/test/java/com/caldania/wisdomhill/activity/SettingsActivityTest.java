/*
 * Tests that the settings screen's choices are kept and read elsewhere. The update check made by
 * MainActivity at start is read back from its log. The test then changes two spinners and the
 * check box in SettingsActivity, starts the main screen again to see the check change, and reopens
 * the settings screen to see the kept values. Finally it runs DictationService on a story from the
 * server and counts the words it queues and the media it reads.
 */
package com.caldania.wisdomhill.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.service.DictationService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The application context, shared by the API call and the service start below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds a MainActivity and then idles the main looper, so work it has posted, such as the
     * update check, runs before the caller reads the logs.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The last check the start made for a new version: "update" or "silentUpdate". */
    private static String updateMode() {
        // Takes the message of the latest log entry under that tag and keeps the part before the
        // first colon. It throws if nothing has been logged under that tag yet.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UmengUpdateAgent");
        return logs.get(logs.size() - 1).msg.split(":")[0];
    }

    /**
     * Selects each position whose item equals the label. If nothing matches, the selection stays
     * as it was. Idling the looper afterwards lets the selection listener store the value.
     */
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
        // A fresh start checks for updates with "update".
        assertEquals("update", updateMode());
        main.findViewById(R.id.settingsTv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The repeat count is set to 4, the interval to 3, and the check box is toggled. The next
        // start then checks with "silentUpdate".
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
        final List<DataSource> read = new ArrayList<>();
        // Every data source the media player is given is recorded, and each is reported as 100 ms
        // long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            read.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // Clearing the started services first makes the next started service the one the dictation
        // start requests.
        shadowOf(app).clearStartedServices();
        DictationService.startWithStartCmd(app, story);
        ServiceController<DictationService> dictation = Robolectric.buildService(DictationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The story's words are queued four times each, so two words give eight entries.
        assertEquals(2 * 4, DictationService.words.size());
        // Within the first 3000 ms exactly one source has been read. 200 ms more brings the
        // second.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(1, read.size());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(2, read.size());
        // Destroying the service ends its lifecycle at the end of the test.
        dictation.destroy();
    }
}
