/*
 * Common base for the app's activities: it makes the hardware volume keys adjust the music stream
 * and, only while the activity is resumed, registers an ExitBroadcastReceiver for the PlayService
 * exit action.
 */
package com.caldania.wisdomhill.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.caldania.wisdomhill.receiver.ExitBroadcastReceiver;

public abstract class BaseActivity extends AppCompatActivity {

    private AudioManager audioManager;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is made and registered on every resume and unregistered in onPause, so
        // registration and unregistration always pair within one foreground period.
        broadcastReceiver = new ExitBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.caldania.wisdomhill.service.PlayService.exit");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust STREAM_MUSIC with the system volume UI and report the key as handled,
        // so the default stream choice is bypassed; every other key goes to the superclass.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

}
