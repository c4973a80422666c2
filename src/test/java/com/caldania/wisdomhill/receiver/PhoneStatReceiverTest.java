/*
 * Checks that both an outgoing call and a ringing phone pause playback and send a stop intent to
 * DictationService. Whether playback is paused is read from the player's seek bar: progress that
 * stays the same over two seconds of virtual time counts as paused. PlayServiceRunner collects
 * intents for services other than PlayService in others, and the helper takes the stop intent from
 * there.
 */
package com.caldania.wisdomhill.receiver;

import static com.caldania.wisdomhill.service.PlayServiceRunner.media;
import static com.caldania.wisdomhill.service.PlayServiceRunner.tapStory;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.service.DictationService;
import com.caldania.wisdomhill.service.PlayServiceRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatReceiverTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final PlayServiceRunner service = new PlayServiceRunner();

    /**
     * The first 200 ms let the broadcast's effects reach the service; equal progress across the
     * next 2000 ms means playback is not moving. remove(0) consumes the stop intent, so the second
     * call needs a new one and fails if others is empty.
     */
    private void assertPausedAndDictationStopped(SeekBar seekBar) {
        service.play(200);
        int position = seekBar.getProgress();
        service.play(2000);
        assertEquals(position, seekBar.getProgress());
        assertEquals(DictationService.ACTION_STOP, service.others.remove(0).getAction());
    }

    @Test
    public void anOutgoingOrARingingCallPausesPlaybackAndStopsDictation() {
        media("/mp3/s1.mp3", 60000);
        PlayerActivity player = service.openPlayer(tapStory("101", 0).get());
        SeekBar seekBar = player.findViewById(R.id.mSeekBar);
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "10086"));
        assertPausedAndDictationStopped(seekBar);

        int paused = seekBar.getProgress();
        // Playback is resumed between the two calls, so the second check proves a new pause rather
        // than the old one.
        player.findViewById(R.id.mPlayBtn).performClick();
        service.play(500);
        assertTrue(seekBar.getProgress() > paused);
        // The call state is set on the telephony manager as well as sent in the broadcast extra,
        // so the receiver sees ringing whichever of the two it reads.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertPausedAndDictationStopped(seekBar);
    }
}
