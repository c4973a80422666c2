/*
 * Runs audio playback as a started service by turning intents into calls on a PlayManager. The
 * manager works with a handler on a background HandlerThread created in onCreate. Callers use the
 * static startWith… helpers, and onStartCommand matches each action and forwards it, for example
 * play, pause, previous, next, seek, A‑B repeat, status queries and close. The playlist from a
 * start command goes to DefaultPlayListDao before the index is set and playback begins. A receiver
 * registered for the whole life of the service listens for call-state and outgoing-call broadcasts
 * and for the manager's is-playing broadcast.
 */
package com.caldania.wisdomhill.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.caldania.wisdomhill.dao.DefaultPlayListDao;
import com.caldania.wisdomhill.manager.PlayManager;
import com.caldania.wisdomhill.manager.PlayerManagerImpl;
import com.caldania.wisdomhill.receiver.PhoneStatReceiver;
import com.caldania.wisdomhill.tables.PlayInfo;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.Serializable;
import java.util.List;

public class PlayService extends Service {
	/**
	 * String.format fills the placeholder, giving for example "com.caldania.wisdomhill.play".
	 */
	public final static String ACTION_PLAY = String.format("com.caldania.wisdomhill.%s", "play");
	public final static String ACTION_PAUSE = String.format("com.caldania.wisdomhill.%s", "pause");
	public final static String ACTION_PRE = String.format("com.caldania.wisdomhill.%s", "pre");
	public final static String ACTION_NEXT = String.format("com.caldania.wisdomhill.%s", "next");
	/**
	 * This action is private, like the status and is-playing actions, so other classes can send it
	 * only through the static helpers.
	 */
	private final static String ACTION_START = String.format("com.caldania.wisdomhill.%s", "startDownloadMp3");
	public final static String ACTION_CHANGE_PROGRESS = String.format("com.caldania.wisdomhill.%s", "changeProgress");
	public static final String ACTION_AB_START = String.format("com.caldania.wisdomhill.%s", "abStart");
	public static final String ACTION_AB_STOP = String.format("com.caldania.wisdomhill.%s", "abStop");
	//广播控制信号系列
	public final static String ACTION_CLOSE = String.format("com.caldania.wisdomhill.%s", "close");
	private final static String ACTION_GET_STATUS = String.format("com.caldania.wisdomhill.%s", "get_status");
	private final static String ACTION_IS_PLAYING = String.format("com.caldania.wisdomhill.%s", "isPlaying");
	private PlayManager mPlayManager;
	private Handler threadHandler;
	private PhoneStatReceiver mPhoneStatReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The Serializable cast only succeeds if the list's runtime class implements Serializable, as
	 * ArrayList does; the receiving side casts it back to List<PlayInfo>.
	 */
	public static void startWithStartCmd(Context context, List<PlayInfo> datas, int playIndex) {
		Intent intent = new Intent(context, PlayService.class);
		intent.setAction(ACTION_START);
		intent.putExtra("extra_story_data", (Serializable)datas);
		intent.putExtra("extra_play_index", playIndex);
		context.startService(intent);
	}

	public static void startWithCurrentStatusCmd(Context context) {
		Intent intent = new Intent(context, PlayService.class);
		intent.setAction(ACTION_GET_STATUS);
		context.startService(intent);
	}

	public static void startWithStopServiceCmd(Context context) {
		Intent intent = new Intent(context, PlayService.class);
		intent.setAction(ACTION_CLOSE);
		context.startService(intent);
	}

	public static void startWithPlayCmd(Context context) {
		Intent intent = new Intent(context, PlayService.class);
		intent.setAction(ACTION_PLAY);
		context.startService(intent);
	}

	public static void startWithNextCmd(Context context) {
		Intent intent = new Intent(context, PlayService.class);
		intent.setAction(ACTION_NEXT);
		context.startService(intent);
	}

	/**
	 * The request code is passed back through sendIsPlayingStatus so the caller can match the
	 * reply to its request.
	 */
	public static void startWithIsPlayingCmd(Context context, int requestCode) {
		Intent intent = new Intent(context, PlayService.class);
		intent.setAction(ACTION_IS_PLAYING);
		intent.putExtra("extra_request_code", requestCode);
		context.startService(intent);
	}

	public static void startWithPreCmd(Context context) {
		Intent intent = new Intent(context, PlayService.class);
		intent.setAction(ACTION_PRE);
		context.startService(intent);
	}

	public static void startWithPauseCmd(Context context) {
		Intent intent = new Intent(context, PlayService.class);
		intent.setAction(ACTION_PAUSE);
		context.startService(intent);
	}

	public static void startWithChangeProgressCmd(Context context, int progress) {
		Intent intent = new Intent(context, PlayService.class);
		intent.setAction(ACTION_CHANGE_PROGRESS);
		intent.putExtra("changeProgress", progress);
		context.startService(intent);
	}

	public static void startWithABStopCmd(Context context) {
		Intent intent = new Intent(context, PlayService.class);
		intent.setAction(ACTION_AB_STOP);
		context.startService(intent);
	}

	public static void startWithABStartCmd(Context context, int a, int b) {
		Intent intent = new Intent(context, PlayService.class);
		intent.setAction(ACTION_AB_START);
		intent.putExtra("EXTRA_A", a);
		intent.putExtra("EXTRA_B", b);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Manager work is posted to this background looper; it is handed over before any command
		// can arrive, because onCreate runs before onStartCommand.
		HandlerThread thread = new HandlerThread(PlayService.class.getSimpleName());
		thread.start();
		threadHandler = new Handler(thread.getLooper());
		//创建manager实例
		mPlayManager = new PlayerManagerImpl(this);
		mPlayManager.setThreadHandler(threadHandler);
		// Crashlytics is initialised here, so crash reporting covers the playback process from
		// service creation.
		Fabric.with(this, new Crashlytics());
		registerPhoneStateReceiver();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d("AA", "onLowMemory");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent, which this guard skips.
		if (intent != null && intent.getAction() != null) {

			if (intent.getAction().equals(ACTION_START)) {
				// Reads the list that startWithStartCmd put in the extra; size() is called on it
				// directly, so the extra must be present.
				List<PlayInfo> datas = (List<PlayInfo>)intent.getSerializableExtra("extra_story_data");
				Log.v("ACTION_START", "datas size:"+datas.size());
				// An empty list is not stored, but the index is still set and start still runs.
				if (!datas.isEmpty())  {
					DefaultPlayListDao.add(datas);
				}
				int index = intent.getIntExtra("extra_play_index", 0);
				mPlayManager.setPlayIndex(index);
				mPlayManager.start();

			} else if (intent.getAction().equals(ACTION_PLAY)) {
				// The play action toggles: it starts playback when stopped and pauses when
				// playing.
				if (!mPlayManager.isPlaying()) {
					mPlayManager.play();
				} else {
					mPlayManager.pause();
				}
			} else if (intent.getAction().equals(ACTION_PRE)) {
				mPlayManager.pre();
			} else if (intent.getAction().equals(ACTION_NEXT)) {
				mPlayManager.next();
			} else if (intent.getAction().equals(ACTION_CHANGE_PROGRESS)) {
				int progress = intent.getIntExtra("changeProgress", 0);

				// A seek arriving while playback is paused or stopped is dropped rather than
				// queued.
				if (mPlayManager.isPlaying()) {
					mPlayManager.changeProgress(progress);
				}
			} else if (intent.getAction().equals(ACTION_PAUSE)) {
				if (mPlayManager.isPlaying()) {
					mPlayManager.pause();
				}
			} else if (intent.getAction().equals(ACTION_AB_START)) {
				Log.v("PlayService","ACTION_AB_START");
				mPlayManager.setA(intent.getIntExtra("EXTRA_A", 0));
				// Missing extras default to 0 for A and 100 for B.
				mPlayManager.setB(intent.getIntExtra("EXTRA_B", 100));
				mPlayManager.setAB(true);
			} else if (intent.getAction().equals(ACTION_AB_STOP)) {
				Log.v("PlayService","ACTION_AB_STOP");
				mPlayManager.setAB(false);
			} else if (intent.getAction().equals(ACTION_CLOSE)) {
				Log.d("AA", "com.caldania.wisdomhill.service.PlayService.exit");
				mPlayManager.stop();
				// This is a global broadcast from sendBroadcast, not a local one, announcing that
				// the service is closing.
				sendBroadcast(new Intent("com.caldania.wisdomhill.service.PlayService.exit"));
				// stopSelf leads to onDestroy, which releases the manager and unregisters the
				// phone receiver.
				stopSelf();
			} else if (intent.getAction().equals(ACTION_GET_STATUS)) {
				Log.d("service", "ACTION_GET_STATUS");
				mPlayManager.sendCurrentStatus();
			} else if (intent.getAction().equals(ACTION_IS_PLAYING)){
				int requestCode = intent.getIntExtra("extra_request_code", 0);
				mPlayManager.sendIsPlayingStatus(requestCode);
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mPlayManager != null) {
			mPlayManager.release();
		}
		// Paired with the registration in onCreate; each service instance registers exactly once.
		unregisterReceiver(mPhoneStatReceiver);
		super.onDestroy();
	}

	private void registerPhoneStateReceiver() {
		mPhoneStatReceiver = new PhoneStatReceiver();
		IntentFilter filter = new IntentFilter();
		//监听电话状态
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		//监听去电广播
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		//监听是否在播放
		filter.addAction(PlayerManagerImpl.FILTER_IS_PLAYING);
		registerReceiver(mPhoneStatReceiver, filter);
	}
}
