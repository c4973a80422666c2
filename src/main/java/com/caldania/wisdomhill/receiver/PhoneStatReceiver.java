/*
 * Pauses playback through PlayService and stops DictationService around phone calls. Outgoing
 * calls do both at once; incoming calls are followed through the TelephonyManager call state, kept
 * in static flags. When a call rings, it asks PlayService for the playing state with request code
 * 20, and the reply records that state and pauses.
 */
package com.caldania.wisdomhill.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.caldania.wisdomhill.manager.PlayerManagerImpl;
import com.caldania.wisdomhill.service.DictationService;
import com.caldania.wisdomhill.service.PlayService;

public class PhoneStatReceiver extends BroadcastReceiver {
    /**
     * Static, so the ringing, off-hook and idle events share these flags even when they reach
     * different receiver instances.
     */
    private static boolean incomingFlag = false;
    private static boolean isoffhook = false;
    private static String incoming_number = null;
    /**
     * An instance field, unlike the flags above, so the recorded state holds only in the instance
     * that got the playing-state reply.
     */
    private boolean isPlayingBefore = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) { // 如果是去电（拨出）

            incomingFlag = false;
            intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                musicPause(context);
                dictationStop(context);
        }else if (intent.getAction().equals(PlayerManagerImpl.FILTER_IS_PLAYING)){
            int requestCode = intent.getIntExtra("extra_request_code",0);
            // 20 matches the request code sent through startWithIsPlayingCmd on ringing, so only
            // replies to that request act here.
            if (requestCode == 20){
                isPlayingBefore = intent.getBooleanExtra("ExtraIsPlaying",false);
                musicPause(context);
            }
        }
        else {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING: {
                    // Guards against repeated ringing broadcasts for one call, so the play-state
                    // request and the dictation stop happen once.
                    if (!incomingFlag) {
                        incomingFlag = true; // 标识当前是来电
                        incoming_number = intent
                                .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        PlayService.startWithIsPlayingCmd(context,20);
                        dictationStop(context);
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE: {
                    // 挂机
                    if (incomingFlag) {
                        if (!isoffhook){
                            if (isPlayingBefore){
                            }

                        }

                        isoffhook = false;
                        incomingFlag = false;
                    }
                    break;
                }

                case TelephonyManager.CALL_STATE_OFFHOOK: //通话状态  电话通话
                    if (incomingFlag) { // incomingFlag 来电标识
                        musicPause(context);
                        dictationStop(context);
                        isoffhook = true;
                    }
                    break;
            }

        }
    }

    private void musicPause(Context context) {
        PlayService.startWithPauseCmd(context);
    }

    private void dictationStop(Context context){
        DictationService.startWithStopCmd(context);
    }
}
