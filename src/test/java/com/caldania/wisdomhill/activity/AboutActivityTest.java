/*
 * Opens the about screen the way the main screen's "my" tab does, by clicking its row and
 * replaying the intent that click started, then checks the app name and version shown.
 */
package com.caldania.wisdomhill.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theMyTabsAboutShowsTheAppsNameAndVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.aboutRl).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(main.getString(R.string.app_name), ((TextView) about.findViewById(R.id.appNameTv)).getText().toString());
        // The expected text is fixed, so a change of the app's version name must be made here too.
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.versionTv)).getText().toString());
    }
}
