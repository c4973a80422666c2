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

    @Test
    public void aRingingCallPausesPlaybackAndStopsDictation() {
        PlayServiceRunner service = new PlayServiceRunner();
        media("/mp3/s1.mp3", 60000);
        PlayerActivity player = service.openPlayer(tapStory("101", 0).get());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        service.play(200);
        SeekBar seekBar = player.findViewById(R.id.mSeekBar);
        int position = seekBar.getProgress();
        service.play(2000);
        assertEquals(position, seekBar.getProgress());
        assertEquals(DictationService.ACTION_STOP, service.others.get(0).getAction());
    }
}
