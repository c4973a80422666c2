/*
 * Tests the main screen: the "my" tab's update check and feedback, the exit dialog and how it ends
 * PlayService and DictationService, the minimise choice, and the volume keys. Services do not run
 * here unless a test runs them, so playServiceCommand takes the next PlayService intent whose
 * action ends with a given suffix, and tests feed it to a ServiceController. dialog() idles the
 * main looper before reading the latest dialog, so dialogs that were posted have appeared.
 */
package com.caldania.wisdomhill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.manager.PlayerManagerImpl;
import com.caldania.wisdomhill.service.DictationService;
import com.caldania.wisdomhill.service.PlayService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.fb.FeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;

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
        // The loop stops on null when no started intents remain, so the method returns null if no
        // matching command was sent; the minimise test relies on that.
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
        // Counting first makes the wait end only on a new toast, not on one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.checkTv).performClick();
        // the server's version is the installed one
        ServerRule.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMyTabsCheckNamesANewerVersion() throws Throwable {
        // The bundled server data is changed to report versionCode 2 and name 1.1, a version newer
        // than the installed one.
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                getClass().getResourceAsStream("/server-data.json"), "UTF-8")).getAsJsonObject();
        data.getAsJsonObject("update").addProperty("versionCode", 2);
        data.getAsJsonObject("update").addProperty("versionName", "1.1");
        // A second ServerRule serving this data wraps the statement and runs it as JUnit would run
        // a rule.
        new ServerRule(data.toString()).apply(new Statement() {
            @Override
            public void evaluate() {
                main().findViewById(R.id.checkTv).performClick();
                // the start's check and this one each name it
                ServerRule.waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
                assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            }
        }, Description.EMPTY).evaluate();
    }

    @Test
    public void theMyTabsFeedbackSendsATextButNotAnEmptyOne() {
        // A fixed ANDROID_ID files the feedback under a known device on the server.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        MainActivity activity = main();
        activity.findViewById(R.id.feedbackRl).performClick();
        Intent toFeedback = shadowOf(activity).getNextStartedActivity();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, toFeedback).setup().get();
        // Sending empty text only shows a toast.
        feedback.findViewById(android.R.id.button1).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(android.R.id.edit)).setText("想听更多成语故事");
        feedback.findViewById(android.R.id.button1).performClick();
        ServerRule.waitUntil(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // a new screen lists what the server holds for this device: the data's answered ones, then this
        ViewGroup list = (ViewGroup) Robolectric.buildActivity(FeedbackActivity.class, toFeedback).setup().get()
                .findViewById(android.R.id.list);
        ServerRule.waitUntil(() -> list.getChildCount() > 0);
        assertEquals("我：想听更多成语故事", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void backAsksThePlayerThenExitEndsTheServicesAndTheTask() {
        MainActivity activity = main();
        // Back asks PlayService whether something is playing; running that isPlaying command lets
        // the service answer.
        activity.onBackPressed();
        ServiceController<PlayService> service = Robolectric.buildService(PlayService.class,
                playServiceCommand("isPlaying")).create().startCommand(0, 1);
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        // Nothing is playing, so the minimise button is hidden.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        // Choosing exit finishes the screen and stops DictationService.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(DictationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // a screen still in front hears the player's exit and ends the task
        MainActivity front = main();
        // The close command makes the service stop itself, and a main screen still open then
        // starts MainActivity with EXTRA_EXIT in a cleared new task; a screen built from that
        // intent finishes at once.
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
        // The same intent is reused, and the second putExtra replaces request code 3 with
        // MainActivity's own.
        Intent answer = new Intent(PlayerManagerImpl.FILTER_IS_PLAYING).putExtra("ExtraIsPlaying", true);
        app.sendBroadcast(answer.putExtra("extra_request_code", 3));
        // An answer carrying another request code shows no dialog.
        assertNull(dialog());

        app.sendBroadcast(answer.putExtra("extra_request_code", MainActivity.REQUEST_CODE));
        AlertDialog dialog = dialog();
        assertEquals("最小化", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Minimise finishes the screen but sends no close command and stops no service.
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
        // Starting from 5, one volume-up gives 6, and two volume-downs give 4; the handled key
        // returns true.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
