/*
 * Plays a story's words aloud one by one for dictation, each word repeated a configured number of
 * times with a configured pause between plays, while running as a foreground service. Commands
 * arrive as intents through the static startWith… helpers, and onStartCommand dispatches them. A
 * start builds the static words queue, and each play goes through prepareDataAndStart and then
 * onPrepared. The onCompletion listener then drops the finished word and schedules the next one,
 * until the queue is empty and a completion broadcast and notification are sent. The static words,
 * worded, size, needShuffle and state fields hold the run's progress where other classes can read
 * them.
 */
package com.caldania.wisdomhill.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.caldania.bishun.Word;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.activity.DictationActivity;
import com.caldania.wisdomhill.base.BaseApplication;
import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.preferences.ReadWordIntervalPreferencesDao;
import com.caldania.wisdomhill.preferences.TimesWordRepeatPreferencesDao;
import com.caldania.wisdomhill.utils.UrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DictationService extends Service {
	/**
	 * Each action is prefixed with the fully qualified class name so the strings belong to this
	 * service; onStartCommand matches them with equals.
	 */
	public final static String ACTION_START = DictationService.class.getName() + "_action_start";
	public final static String ACTION_STOP = DictationService.class.getName() + "_action_stop";
	public static final String ACTION_SHUFFLE = DictationService.class.getName() + "_action_shuffle";
	public final static String KEY_SHUFFLE = DictationService.class.getName() + "_key_shuffle";
	private NotificationManager notificationManager;
	private Story mData;
	/**
	 * History of plays that have started, appended in onPrepared; prepareDataAndStart uses its
	 * size modulo the repeat count to tell when one word's group of repeats has ended.
	 */
	public static List<Word> worded = new ArrayList<Word>();
	/**
	 * Queue of plays still due; the head is the word playing or being prepared and is removed in
	 * onCompletion, and each word sits in it timesWordRepeated times in a row.
	 */
	public static List<Word> words = new ArrayList<Word>();
	/**
	 * Total plays in the run, repeat count times word count, e.g. 3 × 10 = 30; set back to 0 when
	 * the player is released.
	 */
	public static int size = 0;
	/**
	 * whether it should shuffle words in each repeat times
	 */
	public static boolean needShuffle = false;
	/**
	 * idle, initialized, preparing, prepared, started, stoped, playback completed, completed, error, end
	 */
	public static String state;
	/**
	 * Pause in milliseconds between one play finishing and the next being prepared.
	 */
	private long interval = 0;
	/**
	 * Replaced from preferences on every start; 3 only applies before the first start.
	 */
	private int timesWordRepeated = 3;
	private boolean isPlaying = false;
	private Handler handler = new Handler();

	private BaseApplication app;

	public static void startWithStartCmd(Context context, Story data) {
		Intent intent = new Intent(context, DictationService.class);
		intent.setAction(ACTION_START);
		intent.putExtra("extra_data", data);
		context.startService(intent);
	}

	public static void startWithStopCmd(Context context) {
		Intent intent = new Intent(context, DictationService.class);
		intent.setAction(ACTION_STOP);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void startWithShuffleCmd(Context context, boolean needShuffle) {
		Intent intent = new Intent(context, DictationService.class);
		intent.setAction(ACTION_SHUFFLE);
		intent.putExtra(KEY_SHUFFLE, needShuffle);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (BaseApplication) getApplication();
		app.setDictationService(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system restart the service with a null intent, which this guard
		// ignores.
		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals(ACTION_START)) {
				timesWordRepeated = TimesWordRepeatPreferencesDao.get(this);
				// postDelayed takes milliseconds, so the stored preference value is scaled by
				// 1000, e.g. 2 becomes 2000.
				interval = ReadWordIntervalPreferencesDao.get(this) * 1000;
				// The started broadcast goes out before the story is checked, so it is sent even
				// when the story is null or has no words.
				sendStartedCast();
				start(intent);
			} else if (intent.getAction().equals(ACTION_STOP)) {
				releaseMediaPlayer();
				stopForeground(true);
				// The screen reads this on its next start, to show 开始 rather than 停止.
				isPlaying = false;
			} else if (intent.getAction().equals(ACTION_SHUFFLE)) {
				// A missing extra turns shuffling off; the new value takes effect at the next
				// group boundary checked in prepareDataAndStart.
				needShuffle = intent.getBooleanExtra(KEY_SHUFFLE, false);
			}
		}
		return START_STICKY;
	}

	private void sendStartedCast() {
		Intent intent = new Intent("action");
		intent.putExtra("key", "state_started");
		//send local broadcast
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void sendCompleteCast() {
		Intent intent = new Intent("action");
		intent.putExtra("key", "state_completed");
		//send local broadcast
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void start(Intent intent) {
		// Releasing first discards any earlier run's player, queue and history, so a new start
		// replaces the old run instead of adding to it.
		releaseMediaPlayer();
		mData = (Story) intent.getSerializableExtra("extra_data");
		if (mData != null) {
			List<Word> datas = mData.getWords();
			// size is set before the empty check, so a story with no words leaves size at 0 and
			// creates no player and no notification.
			size = timesWordRepeated * datas.size();
			if (!datas.isEmpty()) {
				words.clear();
				// Expands the story into consecutive repeats, e.g. words A, B with 3 repeats give
				// A A A B B B.
				for (int i = 0; i < datas.size(); i++) {
					for (int j = 0; j < timesWordRepeated; j++) {
						words.add(datas.get(i));
					}
				}
				initMediaPlayer();
				prepareDataAndStart(mediaPlayer);
				initStartedNotify();
			}
		}
	}

	private void initStartedNotify() {
		// Tapping the notification reopens DictationActivity with the current story; CLEAR_TOP
		// with SINGLE_TOP reuses an instance already at the top rather than stacking a new one.
		Intent resultIntent = new Intent(this, DictationActivity.class);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		//Recall Data
		resultIntent.putExtra("extra_data", mData);
		//Create PendingIntent
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 100,
				resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// If no category matches the story's id, the notification text stays empty.
		Category category = CategoryDao.findById(mData.getCategory());
		String name = "";
		if (category != null) {
			name = category.getCategory();
		}
		//Create Notification Object
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		//Set the icon of status bar
		builder.setSmallIcon(R.drawable.ic_app).setTicker("智慧山听写开始")
				.setContentTitle(String.format("%s 听写中", mData.getTitle()))
				.setContentText(name).setContentIntent(pendingIntent)
				.setAutoCancel(true).setOnlyAlertOnce(true).setOngoing(true);
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		//Send the notification to status bar
		startForeground(1, notification);
	}

	private void initCompletedNotify() {
		Intent resultIntent = new Intent(this, DictationActivity.class);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		//Recall Data
		resultIntent.putExtra("extra_data", mData);
		//Create PendingIntent
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		//Create Notification Object
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		Category category = CategoryDao.findById(mData.getCategory());
		String name = "";
		if (category != null) {
			name = category.getCategory();
		}
		//Set the icon of status bar
		builder.setSmallIcon(R.drawable.ic_app).setTicker("智慧山听写完成")
				.setContentTitle(String.format("%s 听写完成", mData.getTitle()))
				.setContentText(name).setContentIntent(pendingIntent);
		Notification notification = builder.build();
		// The ongoing foreground notification, id 1, is removed first; the completion notice is
		// posted under id 0, so the two do not replace each other.
		stopForeground(true);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(0, notification);
	}

	/**
	 * Null whenever no run is active; a delayed next-word task compares against this field to see
	 * if its player is still current.
	 */
	public MediaPlayer mediaPlayer;

	private void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		//通过OnCompletionListener接口设置监听，播放完成后提供进一步操作。
		//通过OnErrorListener接口设置监听，发生错误时记录错误状态。
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(final MediaPlayer mp) {
				state = "state_playback_completed";
				// The head of the queue is the word that just finished playing.
				words.remove(0);
				if (words.size() > 0) {
					// The pause runs on the main looper, so the screen keeps answering meanwhile. A
					// stop or a new start in between replaces this player, and no next word follows.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mediaPlayer == mp) {
								next(mp);
							}
						}
					}, interval);
				} else {
					// Last play done: broadcast completion, stop the player and swap the ongoing
					// notification for the completion one.
					sendCompleteCast();
					stop(mp);
					state = "state_completed";
					initCompletedNotify();
					isPlaying = false;
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				state = "state_error";
				isPlaying = false;
				// Returning true marks the error as handled, so MediaPlayer does not also call
				// onCompletion and the queue stops advancing.
				return true;
			}
		});
	}

	/**
	 * stop keeps the player object; it is freed only in releaseMediaPlayer.
	 */
	private void stop(MediaPlayer mp) {
		mp.stop();
		state = "state_stoped";
	}

	private void next(MediaPlayer mp) {
		// reset returns the player to idle, which MediaPlayer requires before setDataSource can be
		// called again.
		mp.reset();
		state = "state_idle";
		prepareDataAndStart(mp);
	}

	private void releaseMediaPlayer() {
		// With no player there is nothing to release, and the queues are left as they are.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			state = "state_end";
			mediaPlayer = null;
			words.clear();
			worded.clear();
			size = 0;
		}
	}

	/**
	 * Requires a non-empty words queue; both callers reach it only when at least one play remains.
	 */
	private void prepareDataAndStart(MediaPlayer mediaPlayer) {
		if (needShuffle) {
			// True at the start and after each full group, e.g. with 3 repeats and queue A A A B B
			// B C C C, after A's three plays worded has 3 entries, so B B B C C C may become C C C
			// B B B.
			if (worded.size() % timesWordRepeated == 0) {
				// The HashSet removes the repeats, so words that are equal under Word.equals end
				// up as a single entry before shuffling.
				Set<Word> set = new HashSet<Word>();
				for (Word word : words){
					set.add(word);
				}
				List<Word> list = new ArrayList<Word>(set);
				Collections.shuffle(list);
				words.clear();
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < timesWordRepeated; j++) {
						words.add(list.get(i));
					}
				}
			}
		}
		Word word = words.get(0);
		String url = UrlUtils.getUrl(word.getMp3());
		Uri uri = Uri.parse(url);
		try {
			// If setting the source throws, the exception is only logged and prepareAsync is not
			// reached, so no later callback plays this word or any after it.
			mediaPlayer.setDataSource(this, uri);
			state = "state_initialized";

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					state = "state_prepared";
					mp.start();
					state = "state_started";
					isPlaying = true;
					// Recorded only once playback actually starts, so a play that never prepares
					// does not count toward the group boundary.
					worded.add(words.get(0));
				}
			});
			// prepareAsync returns at once; playback begins later in onPrepared.
			mediaPlayer.prepareAsync();
			state = "state_preparing";
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseMediaPlayer();
		// Id 1 is the foreground notification from initStartedNotify; the completion notice under
		// id 0 is left in place.
		notificationManager.cancel(1);
		stopSelf();
	}

	/**
	 * True from each word's start until a stop command, the final completion or a player error.
	 */
	public boolean isPlaying() {
		return isPlaying;
	}
}
