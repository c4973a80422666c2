package com.caldania.wisdomhill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.manager.PlayerManagerImpl;
import com.caldania.wisdomhill.service.DictationService;
import com.caldania.wisdomhill.service.PlayService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The next command the app sent to PlayService with this action, skipping the others. */
    private Intent playServiceCommand(String action) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !(PlayService.class.getName().equals(intent.getComponent().getClassName())
                && intent.getAction().endsWith(action)));
        return intent;
    }

    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theMyTabsCheckAnswersThatThisIsTheLatestVersion() {
        MainActivity activity = main();
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.checkTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksThePlayerThenExitEndsTheServicesAndTheTask() {
        MainActivity activity = main();
        activity.onBackPressed();
        ServiceController<PlayService> service = Robolectric.buildService(PlayService.class,
                playServiceCommand("isPlaying")).create().startCommand(0, 1);
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(DictationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // a screen still in front hears the player's exit and ends the task
        MainActivity front = main();
        service.withIntent(playServiceCommand("close")).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent exit = shadowOf(front).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra(MainActivity.EXTRA_EXIT, false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, exit.getFlags());
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
    }

    @Test
    public void minimiseIsOfferedWhileSomethingPlaysAndLeavesTheServicesRunning() {
        MainActivity activity = main();
        Intent answer = new Intent(PlayerManagerImpl.FILTER_IS_PLAYING).putExtra("ExtraIsPlaying", true);
        app.sendBroadcast(answer.putExtra("extra_request_code", 3));
        assertNull(dialog());

        app.sendBroadcast(answer.putExtra("extra_request_code", MainActivity.REQUEST_CODE));
        AlertDialog dialog = dialog();
        assertEquals("最小化", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(playServiceCommand("close"));
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void volumeKeysMoveTheMusicVolume() {
        MainActivity activity = main();
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
