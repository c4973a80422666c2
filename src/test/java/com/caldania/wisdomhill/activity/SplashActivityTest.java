/*
 * Tests the splash screen's timing and where it leads. afterSplash builds a splash and checks that
 * it opens nothing at 1900 ms. It then returns what it started by 2000 ms. One test follows that
 * intent through the welcome screen into a MainActivity with three tabs, and the other leaves the
 * splash early and checks that nothing opens.
 */
package com.caldania.wisdomhill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.fragment.PlayerBarFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** What the splash opens once its two seconds are up. */
    private static Intent afterSplash() {
        // Each call builds a fresh splash. 1900 ms in, nothing has started yet, and 100 ms more
        // reaches the 2 s mark, when the next screen is started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aNewVersionShowsTheWelcomeOnceThenTheMainScreenWithThreeTabs() {
        // The first splash of a new version leads to WelcomeActivity. Its enter button finishes it
        // and starts MainActivity.
        Intent welcomeIntent = afterSplash();
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        welcome.findViewById(R.id.enterBtn).performClick();
        assertTrue(welcome.isFinishing());
        Intent mainIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        // A second splash in the same test goes straight to MainActivity, so the welcome is shown
        // only once.
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());

        // The main screen has three tabs with the first one selected, and a PlayerBarFragment in
        // the player bar slot.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText());
        assertEquals("本地", tabs.getTabAt(1).getText());
        assertEquals("我的", tabs.getTabAt(2).getText());
        assertTrue(tabs.getTabAt(0).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.playerBarFl) instanceof PlayerBarFragment);
    }

    @Test
    public void leftBeforeItsTwoSecondsTheSplashOpensNothing() {
        // The user leaves at 1000 ms with back, and the splash is paused, stopped and destroyed.
        // Another 2000 ms pass the 2 s mark, yet nothing is started.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
