/*
 * Drives one Android MediaPlayer for a Service, playing the PlayInfo at the index stored by
 * PlayIndexPreferencesDao within DefaultPlayListDao. start() resets the player, resolves a source
 * in getUri and prepares asynchronously; onPrepared then starts playback, takes the Wi-Fi lock and
 * begins a 300 ms position poll on threadHandler. Every change is announced as a broadcast Intent
 * whose action is one of the FILTER_ constants. The string field state follows the player
 * lifecycle and decides whether play() resumes or reloads. setThreadHandler must be called before
 * play, pause or onPrepared run, since they use threadHandler directly.
 */
package com.caldania.wisdomhill.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.dao.DefaultPlayListDao;
import com.caldania.wisdomhill.dao.DownloadedStoryDao;
import com.caldania.wisdomhill.dao.RecentPlayStoryDao;
import com.caldania.wisdomhill.notify.NotifyView;
import com.caldania.wisdomhill.notify.NotifyViewImpl;
import com.caldania.wisdomhill.preferences.PlayIndexPreferencesDao;
import com.caldania.wisdomhill.preferences.PlayModePreferencesDao;
import com.caldania.wisdomhill.tables.PlayInfo;
import com.caldania.wisdomhill.utils.UrlUtils;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlayerManagerImpl implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, PlayManager {

    /**
     * Each action is this class's full name plus a suffix, so each event has a distinct action
     * that receivers can filter on.
     */
    public static final String FILTER_CURRENT_POSITION = String.format("%s.%s",PlayerManagerImpl.class.getName(),"currentPosition");
    public static final String FILTER_CURRENT_STATUS = String.format("%s.%s",PlayerManagerImpl.class.getName(),"currentStatus");
    public static final String FILTER_PREPARING = String.format("%s.%s",PlayerManagerImpl.class.getName(),"preparing");
    public static final String FILTER_PREPARED = String.format("%s.%s",PlayerManagerImpl.class.getName(),"prepared");
    public static final String FILTER_PLAYING= String.format("%s.%s",PlayerManagerImpl.class.getName(),"play");
    public static final String FILTER_PAUSED= String.format("%s.%s",PlayerManagerImpl.class.getName(),"pause");
    public static final String FILTER_BUFFER = String.format("%s.%s",PlayerManagerImpl.class.getName(),"buffer");
    public static final String FILTER_LOADING = String.format("%s.%s",PlayerManagerImpl.class.getName(),"loading");
    public static final String FILTER_LOADED = String.format("%s.%s",PlayerManagerImpl.class.getName(),"loaded");
    public static final String FILTER_NEXT = String.format("%s.%s",PlayerManagerImpl.class.getName(),"next");
    public static final String FILTER_PRE = String.format("%s.%s",PlayerManagerImpl.class.getName(),"pre");
    public static final String FILTER_STOP = String.format("%s.%s",PlayerManagerImpl.class.getName(),"stop");
    public static final String FILTER_PLAY_COMPLETE  = String.format("%s.%s",PlayerManagerImpl.class.getName(),"playComplete");
    public static final String FILTER_IS_PLAYING = String.format("%s.%s",PlayerManagerImpl.class.getName(),"isPlaying");
    public static final String FILTER_AB_STATE_CHANGE = String.format("%s.%s",PlayerManagerImpl.class.getName(),"abStateChange");


	private MediaPlayer mMediaPlayer;
    private WifiManager.WifiLock wifiLock;
    /**
     * Set true only in onPrepared and cleared by stop, release, next and pre; while false the poll
     * ends instead of rescheduling itself.
     */
    private boolean isCanGetPosition = false;
    /**
     * Last playhead in ms read by the poll; onBufferingUpdate compares it with buffer.
     */
    private int currentPosition;
    private int duration;
    /**
     * Buffered point in ms, derived from the buffering percent and duration.
     */
    private int buffer;
    private boolean isAB;
    //A、B点
    private int loopStart = -1;
    /**
     * Unset points are -1; setB stores one less than the value it is given.
     */
    private int loopEnd = -1;

	/**
	 * Lifecycle label; play() resumes only from "state_prepared", "state_started" or
	 * "state_paused" and otherwise reloads.
	 */
	private String state = "state_end";
	private Runnable runnable;
	private Service mService;
    /**
     * Built with the no-argument Handler constructor, so the poll's seek messages run on the
     * thread that constructed this object.
     */
    private Handler mHandler;
    /**
     * Supplied from outside; it runs the position poll.
     */
    private Handler threadHandler;
    private NotifyView mNotifyView;

    public PlayerManagerImpl(Service service) {
        mService = service;
        init();
    }

    /**
     * The order matters only in that initMediaPlayer also creates the poll runnable, which needs
     * mHandler only when it first runs.
     */
    public void init(){
        mNotifyView = new NotifyViewImpl(mService);
        initMediaPlayer();
        mHandler = new MyHandler();
    }

    @Override
    public void setThreadHandler(Handler threadHandler) {
        this.threadHandler = threadHandler;
    }

    /**
     * The error listener returns true, which marks the error as handled, so MediaPlayer does not
     * go on to call onCompletion; only state records the failure. The wake mode keeps the CPU
     * awake during playback, and the Wi-Fi lock made here is first acquired in onPrepared.
     */
    private void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = "state_error";
                return true;
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setWakeMode(mService,
                PowerManager.PARTIAL_WAKE_LOCK);
        WifiManager wifiManager = (WifiManager) mService.getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL , "mylock");



        runnable = new MyRunnable();

    }

    @Override
    public boolean isPlaying() {
        // The state check comes first, so the player is not asked whether it is playing after an
        // error was reported.
        return mMediaPlayer !=null && !state.equals("state_error")&&mMediaPlayer.isPlaying();
    }

    @Override
    public void start() {
        // reset() returns the player to idle from any state so a new source can be set. If setting
        // the source throws, the exception is printed and state stays "state_idle", so the next
        // play() tries start() again.
        try {
            mMediaPlayer.reset();
            isAB = false;
            Log.v("MediaPlayer", "reset");
            state = "state_idle";
            setMediaDataSource();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Uri uses the Context overload and a String uses the path/URL overload. If no source
     * resolves, nothing is set, state stays "state_idle" and preparing is skipped.
     */
    private void setMediaDataSource() throws IOException {
        Object dataSource = getUri();
        if(dataSource!=null) {
            if(dataSource instanceof Uri)
                mMediaPlayer.setDataSource(mService, (Uri) dataSource);
            else if (dataSource instanceof String)
                mMediaPlayer.setDataSource((String)dataSource);
            state = "state_initialized";
            Log.v("MediaPlayer", "setDataSource");
            prepareForPlay();
        }
    }

    /**
     * Needs a PlayInfo at the stored index, because its id goes into the FILTER_PREPARING
     * broadcast. That broadcast goes out before prepareAsync, whose result arrives in onPrepared.
     */
    private void prepareForPlay() {
        Intent intent = new Intent(FILTER_PREPARING);
        int playIndex = PlayIndexPreferencesDao.get(mService);
        PlayInfo playInfo = DefaultPlayListDao.findByIndex(playIndex);
        intent.putExtra("extra_play_info_id",playInfo.getId());
        mService.sendBroadcast(intent);
        mMediaPlayer.prepareAsync();
        Log.v("MediaPlayer", "prepareAsync playInfo:"+playInfo);
        state = "state_preparing";
    }

    /**
     * Clearing isCanGetPosition also ends the poll, since the runnable returns without reposting.
     * The isHeld check means the lock is released only when onPrepared actually acquired it.
     */
    @Override
	public void stop() {
		Log.d("AA", "stop");
		isCanGetPosition = false;
		state = "state_stopped";
		releasePlay();
        Intent intent = new Intent(FILTER_STOP);
        mService.sendBroadcast(intent);
        if(wifiLock.isHeld())
            wifiLock.release();
    }


    /**
     * Stops the player and clears A-B mode; updating state is left to stop().
     */
    private void releasePlay() {
        Log.d("AA", "stop");
        isAB = false;
        mMediaPlayer.stop();
    }

    /**
     * Frees the player's resources and marks it ended; the poll stops because isCanGetPosition is
     * cleared.
     */
    public void release() {
		Log.d("AA", "stop");
		isCanGetPosition = false;
		mMediaPlayer.release();
		state = "state_end";
	}

    @Override
    public void sendIsPlayingStatus(int requestCode) {
        // The request code is echoed so the sender can match this reply to its request.
        Intent intent = new Intent(FILTER_IS_PLAYING);
        intent.putExtra("ExtraIsPlaying",isPlaying());
        intent.putExtra("extra_request_code",requestCode);
        mService.sendBroadcast(intent);
    }

    @Override
	public void play() {
		if (DefaultPlayListDao.isEmpty())
			return;
        Log.v("state", state);

        Log.v("isPlaying", mMediaPlayer.isPlaying()+"");

        // Still preparing: onPrepared starts playback once the player is ready.
        if (state.equals("state_preparing"))
            return;
        // The resume path needs a prepared, started or paused player that is not playing. Example:
        // state "state_started" with the player playing fails the test, so start() reloads the
        // current track from its beginning. Resuming reposts the poll that pause() removed.
        if (!(state.equals("state_error") || state.equals("state_idle")
                || state.equals("state_initialized") || state.equals("state_stopped") || state
                .equals("state_end")) && !isPlaying()) {

            mMediaPlayer.start();
            Intent intent = new Intent(FILTER_PLAYING);
            mService.sendBroadcast(intent);

            state = "state_started";
            int playIndex = PlayIndexPreferencesDao.get(mService);
            mNotifyView.getListenner().onPlay(DefaultPlayListDao.findByIndex(playIndex));
            threadHandler.post(runnable);
            getUri();
        } else {
            start();
        }

	}

    @Override
	public void pause() {
        // The listener is told and the poll is removed whatever the state; only a player that is
        // actually playing is paused and broadcast as paused.
        mNotifyView.getListenner().onPause();
        Log.v("MediaPlayer state：", state);
        threadHandler.removeCallbacks(runnable);
		if (!state.equals("state_error")) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				Log.v("MediaPlayer pause", "pause");
                Intent intent = new Intent(FILTER_PAUSED);
                mService.sendBroadcast(intent);
				state = "state_paused";
			}
		}
	}


    /**
     * Picks a source for the stored index: for a story, a downloaded file path beats the remote
     * mp3 URL from UrlUtils; for a user item, its file path. It returns null, with a toast, when
     * the list is empty or nothing resolves.
     */
    private Object getUri() {
        Object dataSource = null;
        if (DefaultPlayListDao.isEmpty()){
            Toast.makeText(mService,"播放列表空",Toast.LENGTH_SHORT).show();
        }else {
            int playIndex = PlayIndexPreferencesDao.get(mService);
            PlayInfo playInfo = DefaultPlayListDao.findByIndex(playIndex);
            if(playInfo!=null) {
                if(playInfo.getStoryId()!=null) {//数据从故事获取
                    String filePath = DownloadedStoryDao.findPathById(playInfo.getStoryId());
                    if (filePath != null) {//优先使用本地下载文件
                        dataSource = Uri.parse(filePath);
                    } else if (playInfo.getMp3() != null) {
                        dataSource = UrlUtils.getUrl(playInfo.getMp3());
                    }
                }else{//用户自定义数据
                    String filePath = playInfo.getFilePath();
                    if(filePath!=null){
                        dataSource = Uri.parse(filePath);
                    }
                }
            }
            if(dataSource==null){
                Toast.makeText(mService,"该资源暂不能被播放",Toast.LENGTH_SHORT).show();
            }
        }
        return dataSource;
    }

    @Override
	public void onPrepared(MediaPlayer mp) {
        // With reference counting off, the acquire for every prepared track is undone by the
        // single release in stop().
        wifiLock.setReferenceCounted(false);
        wifiLock.acquire();
        state = "state_prepared";
        duration = mp.getDuration();
        Intent intent = new Intent(FILTER_PREPARED);
        // Both the prepared and playing broadcasts carry the duration in ms.
        intent.putExtra("ExtraDuration",duration);
        mService.sendBroadcast(intent);
        mp.start();
        Log.v("AA", "MediaPlayer Duration:" + mp.getDuration());
        Intent playingIntent = new Intent(FILTER_PLAYING);
        playingIntent.putExtra("ExtraDuration", duration);
        mService.sendBroadcast(playingIntent);
        state = "state_started";
        isCanGetPosition = true;
        Log.v("onPrepared MediaPlayer","threadHandler:"+ threadHandler);
        Log.v("onPrepared MediaPlayer","runnable:"+ runnable);
        // A start() while playing leaves the earlier poll scheduled; it is dropped so one loop runs.
        threadHandler.removeCallbacks(runnable);
        threadHandler.post(runnable);
        int playIndex = PlayIndexPreferencesDao.get(mService);
        PlayInfo playInfo = DefaultPlayListDao.findByIndex(playIndex);
        mNotifyView.getListenner().onPlay(playInfo);
        // Only story items are saved to recent plays and reported to the server; user files are
        // not.
        if(playInfo!=null && playInfo.getStoryId()!=null) {
            RecentPlayStoryDao.save(playInfo);
            notifyServerPlayOneStory(playInfo);
        }
	}

	private void notifyServerPlayOneStory(PlayInfo playInfo) {
		if(playInfo.getStoryId()!=null){
			// Reports a "read" visit for the story id; both callbacks are empty, so the outcome is
			// ignored.
			SimpleApi.get(mService).visitlog("read", playInfo.getStoryId(), new Callback<Boolean>() {
				@Override
				public void success(Boolean aBoolean, Response response) {

				}

				@Override
				public void failure(RetrofitError error) {

				}
			});
		}
	}

    @Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Converts percent to ms, for example 40 percent of 200000 ms gives 80000. The product
		// fits in an int only while duration stays under about 21474836 ms.
		buffer = percent * duration / 100;
        Intent intent = new Intent(FILTER_BUFFER);
        intent.putExtra("ExtraBuffer",buffer);
        mService.sendBroadcast(intent);
		// Loading is signalled when the buffered point is behind the playhead, for example buffer
		// 80000 against position 90000.
		if (buffer < currentPosition) {
            Intent loadingIntent = new Intent(FILTER_LOADING);
            mService.sendBroadcast(loadingIntent);
		}else{
            Intent loadedIntent = new Intent(FILTER_LOADED);
            mService.sendBroadcast(loadedIntent);

        }
	}

    @Override
	public void onCompletion(MediaPlayer mp) {
        Log.v("AA", "onCompletion");
        Intent intent = new Intent(FILTER_PLAY_COMPLETE);
        mService.sendBroadcast(intent);
        // With repeat mode on, the same index restarts. Otherwise the last index stops playback,
        // for example count 5 and index 4 gives 4 >= 4; any earlier index advances with next().
        if(!isAB) {
            mNotifyView.getListenner().onPause();
            int playIndex = PlayIndexPreferencesDao.get(mService);
            if(PlayModePreferencesDao.get(mService))
                start();
            else if(playIndex >= (DefaultPlayListDao.getCount()-1) ){//是最后一首
                stop();
            }else {
                next();
            }
        } else {
            stop();
        }
	}

    @Override
    public void setPlayIndex(int position) {
        // Only stores the index; playback changes on the next start().
        PlayIndexPreferencesDao.set(mService,position);
    }


    @Override
    public void changeProgress(int progress) {
        // Seeking also resumes a player that is not playing, but unlike play() it sends no playing
        // broadcast and posts no poll.
        if(mMediaPlayer!=null) {
            Log.v("MediaPlayer", "isPlaying");
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                Log.v("MediaPlayer", "start");
                state = "state_started";
            }

            mMediaPlayer.seekTo(progress);
            Log.v("MediaPlayer", "seekTo");
        }
    }

    @Override
    public void setAB(boolean isAB) {
        this.isAB = isAB;
        // Looping repeats the whole track at its end; the narrower A-B window is enforced by the
        // poll. The broadcast reports the current A and B.
        mMediaPlayer.setLooping(isAB);
        Intent intent = new Intent(FILTER_AB_STATE_CHANGE);
        intent.putExtra("isAB", this.isAB);
        intent.putExtra("A",loopStart);
        intent.putExtra("B",loopEnd);
        Log.v("setAB sendBroadcast", "isAB:"+this.isAB);
    	mService.sendBroadcast(intent);
    }

    @Override
    public void setA(int progress) {
        loopStart = progress;

    }

    @Override
    public void setB(int progress) {
        // B is stored one lower. Example: 30000 becomes 29999, so the poll seeks back to A once
        // the position reaches 29999.
        loopEnd = progress-1;
    }

    @Override
    public void next() {
        int playIndex = PlayIndexPreferencesDao.get(mService);
        // Advances only while another item exists; for example count 3 at index 2 shows a toast
        // instead. isAB is cleared before the broadcast, so FILTER_NEXT carries false.
        if (playIndex + 1 < DefaultPlayListDao.getCount()) {
            isCanGetPosition = false;
            PlayIndexPreferencesDao.set(mService, playIndex + 1);
            isAB = false;
            Intent intent = new Intent(FILTER_NEXT);
            intent.putExtra("isAB", this.isAB);
            mService.sendBroadcast(intent);
            start();
        }else {
            Toast.makeText(mService,"已经是最后一首",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void pre() {
        int playIndex = PlayIndexPreferencesDao.get(mService);
        // Index 0 cannot move back. Here isAB is not cleared first, so FILTER_PRE carries the
        // previous value; start() then clears it.
        if (playIndex - 1 >= 0) {
            isCanGetPosition = false;
            PlayIndexPreferencesDao.set(mService, playIndex - 1);
            Intent intent = new Intent(FILTER_PRE);
            intent.putExtra("isAB", this.isAB);
            mService.sendBroadcast(intent);
            start();
        }else {
            Toast.makeText(mService,"这就是第一首",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void sendCurrentStatus() {
        Intent intent = new Intent(FILTER_CURRENT_STATUS);
        int playIndex = PlayIndexPreferencesDao.get(mService);
        // Track details are added only when the stored index is below the count, while isHaveData
        // is always sent so receivers can tell an empty list apart.
        if(playIndex < DefaultPlayListDao.getCount()) {
            intent.putExtra("extra_play_info_id",DefaultPlayListDao.findByIndex(playIndex).getId());
            intent.putExtra("ExtraCurrentPosition", currentPosition);
            intent.putExtra("ExtraDuration",duration);
            intent.putExtra("ExtraBuffer",buffer);
            intent.putExtra("ExtraIsPlaying",isPlaying());
            intent.putExtra("isAB",isAB);
            intent.putExtra("A", loopStart);
            intent.putExtra("B", loopEnd);
        }
        intent.putExtra("isHaveData",DefaultPlayListDao.getCount()>0);
        mService.sendBroadcast(intent);
        Log.d("AA", "广播发出");
    }

    /**
     * Message 0 seeks to the millisecond position in obj; other codes are ignored.
     */
    class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mMediaPlayer.seekTo((Integer) msg.obj);
				break;

			default:
				break;
			}

		}

	}

	private class MyRunnable implements Runnable {

		@Override
		public void run() {
			Log.v("AA", "MyRunnable run");
			// The loop ends, without reposting, once positions may not be read or the playhead has
			// reached the duration.
			if (!isCanGetPosition || mMediaPlayer.getCurrentPosition() >= mMediaPlayer.getDuration())
				return;
			currentPosition = mMediaPlayer.getCurrentPosition();
            Intent intent = new Intent(FILTER_CURRENT_POSITION);
            intent.putExtra("ExtraCurrentPosition",currentPosition);
            mService.sendBroadcast(intent);

			if (!state.equals("state_end")) {
				if (isPlaying()) {
					if (isAB) {
						// A position outside [A, loopEnd) jumps back to A; for example A 10000,
						// loopEnd 29999 and position 30200 sends a seek to 10000.
						if (currentPosition >= loopEnd || currentPosition < loopStart) {
							mHandler.sendMessage(mHandler.obtainMessage(0,
									loopStart));

						}
					}
				}
			}
			// Reschedules itself every 300 ms, which sets the cadence of position broadcasts and
			// A-B checks.
			threadHandler.postDelayed(this, 300);
		}
	}
}
