/*
 * Tests logging out from the settings screen. The test signs a user in, opens SettingsActivity
 * from the main screen and confirms the logout dialog. It then waits for the screen to finish and
 * checks that the stored token and user id are gone, and that the server no longer accepts the old
 * token.
 */
package com.caldania.wisdomhill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import app.xun.login.activity.SignInTest;
import app.xun.login.api.SimpleApi;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsLogoutTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void logOutFromSettingsForgetsTheUserHereAndOnTheServer() throws Exception {
        // signIn returns the access token. It is kept so the server can be asked about it after
        // the logout.
        final String token = SignInTest.signIn("xiaoming", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // The pager is moved to its third page first, and the settings button is clicked there.
        main.findViewById(R.id.settingsTv).performClick();
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Logout asks for confirmation first. Only the dialog's positive button goes on with the
        // logout.
        settings.findViewById(R.id.logoutBtn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出登陆?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logout finishes asynchronously, so the test waits for the screen to finish before
        // checking the preferences.
        ServerRule.waitUntil(settings::isFinishing);
        // Both the stored access token and the user id are cleared.
        assertNull(AccessTokenPreferencesDao.get(app));
        assertNull(UserIdPreferencesDao.get(app));
        // the server ended the session: its token has expired
        ServerRule.waitUntil(() -> SimpleApi.get(app).getUserInfoByToken(token).getCode() == 42001);
    }
}
