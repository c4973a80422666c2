/*
 * Runs a playback screen that sends commands to PlayService and redraws itself from the state the
 * player broadcasts back. The static starters pack a serializable PlayInfo list and an optional
 * index into the intent, and init forwards them to the service once. While the screen is resumed,
 * MyBroadcastReceiver listens for PlayerManagerImpl actions and a status request repaints
 * everything. Status and preparing broadcasts set mPlayInfoId, which the love, download, share,
 * more and reading actions use to reload the current PlayInfo. Repeat mode maps a 0–100
 * RangeSeekBar onto the millisecond range of the main seek bar.
 */
package com.caldania.wisdomhill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.api.ApiResp;
import app.xun.share.ShareData;
import app.xun.share.view.SharePopView;
import app.xun.widget.RemindView.RemindView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.base.BaseApplication;
import com.caldania.wisdomhill.custom.PaletteTransformation;
import com.caldania.wisdomhill.custom.RangeSeekBar;
import com.caldania.wisdomhill.dao.DownloadedStoryDao;
import com.caldania.wisdomhill.dao.LovedStoryDao;
import com.caldania.wisdomhill.download.Mp3DownloadHelper;
import com.caldania.wisdomhill.download.SimpleDownloadManager;
import com.caldania.wisdomhill.manager.PlayerManagerImpl;
import com.caldania.wisdomhill.model.DownloadingInfo;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.preferences.PlayModePreferencesDao;
import com.caldania.wisdomhill.service.DictationService;
import com.caldania.wisdomhill.service.PlayService;
import com.caldania.wisdomhill.tables.PlayInfo;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlayerActivity extends BaseActivity {

    public static final String EXTRA_PLAYINFOS = "extra_storys";
    public static final String EXTRA_INDEX = "extra_index";
    /**
     * Both actions are the class name with a suffix attached and no separator. They only mark a
     * launch as one that should start playback.
     */
    public static final String ACTION_SINGLE = PlayerActivity.class.getName() + "action_single";
    public static final String ACTION_LIST = PlayerActivity.class.getName() + "action_list";
    @InjectView(R.id.defaultIv)
    ImageView defaultIv;
    @InjectView(R.id.v_photo)
    ImageView vPhoto;
    @InjectView(R.id.mSongNameTv)
    TextView mSongNameTv;
    @InjectView(R.id.mAlbumNameTv)
    TextView mAlbumNameTv;
    @InjectView(R.id.abLl)
    LinearLayout abLl;
    /**
     * Created in code by seekbarAB rather than bound from the layout. Its visibility is what
     * startOrStopRepeat reads to decide whether repeat mode is on.
     */
    private RangeSeekBar<Integer> ABSeekBar;
    @InjectView(R.id.mSeekBar)
    SeekBar mSeekBar;
    @InjectView(R.id.mPlayingTimeTv)
    TextView mPlayingTimeTv;
    @InjectView(R.id.mAllTimeTv)
    TextView mAllTimeTv;
    @InjectView(R.id.mPlayBtn)
    ImageView mPlayBtn;
    @InjectView(R.id.pb_loading)
    ProgressBar pbLoading;
    @InjectView(R.id.fl_center)
    FrameLayout flCenter;
    @InjectView(R.id.playModeIv)
    ImageView playModeIv;
    @InjectView(R.id.btn_player_pre)
    ImageView btnPlayerPre;
    @InjectView(R.id.btn_player_next)
    ImageView btnPlayerNext;
    @InjectView(R.id.repeatCtv)
    TextView repeatCtv;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.paletteLl)
    LinearLayout paletteLl;
    /**
     * Set to false while the user drags mSeekBar, so position broadcasts do not move the thumb
     * away from the finger. It is set back to true on release.
     */
    private boolean isReciveProgress = true;

    /**
     * The list is cast to Serializable for the extra, so it must be a serializable List such as
     * ArrayList, or the cast throws ClassCastException before the activity starts.
     */
    public static void startWithSingle(Context context, List<PlayInfo> storys, int index) {
        Intent starter = new Intent(context, PlayerActivity.class);
        starter.putExtra(EXTRA_PLAYINFOS, (Serializable) storys);
        starter.putExtra(EXTRA_INDEX, index);
        starter.setAction(ACTION_SINGLE);
        context.startActivity(starter);
    }

    /**
     * Puts in no EXTRA_INDEX, so init falls back to index 0 and playback starts at the first item.
     */
    public static void startWithAll(Context context, List<PlayInfo> storys) {
        Intent starter = new Intent(context, PlayerActivity.class);
        starter.putExtra(EXTRA_PLAYINFOS, (Serializable) storys);
        starter.setAction(ACTION_LIST);
        context.startActivity(starter);
    }

    /**
     * Sets no action and no list, so the screen only shows whatever PlayService is already doing.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PlayerActivity.class);
        context.startActivity(starter);
    }


    BaseApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before ButterKnife.inject can find views, and
        // initAll needs the injected views and app. sharePopView is only used later from the menu.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.inject(this);
        app = ((BaseApplication) getApplication());
        initAll(savedInstanceState);
        gudieAmni = AnimationUtils.loadAnimation(this, R.anim.amin_gudie);
        sharePopView = new SharePopView(this);
    }

    void initAll(Bundle savedInstanceState) {
        Log.d("AA", "onCreate onCreate onCreate");
        // Runs first so that any running dictation is told to stop before this screen sends its
        // own playback commands.
        stopDictation();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The range bar has to exist before the repeat listener below and before any broadcast
        // calls setABVisibility, because both use ABSeekBar directly.
        seekbarAB();
        init(savedInstanceState);
        initListenner();
        repeatCtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is unboxed as a boolean here. Without the setTag(false) that follows
                // this listener, the first click would unbox null and throw. startOrStopRepeat
                // decides from ABSeekBar visibility, so the tag and the visibility must agree.
                repeatCtv.setTag(!(boolean) repeatCtv.getTag());
                renderRepeatBtn((boolean) repeatCtv.getTag());
                startOrStopRepeat();
                if ((boolean) repeatCtv.getTag()) {
                    Toast.makeText(PlayerActivity.this, "复读模式启动", Toast.LENGTH_SHORT).show();
                }
            }
        });
        repeatCtv.setTag(false);
        // Must be assigned before any touch reaches onTouchEvent, which calls mDetector without a
        // null check.
        mDetector = new GestureDetectorCompat(this, new MyGestureListener());
        ViewCompat.setElevation(defaultIv, 5.0f);

    }

    private Animation gudieAmni;

    MenuItem loveMi;
    MenuItem downloadMi;
    MenuItem shareMi;
    MenuItem moreMi;

    /**
     * Caches the menu items, then asks PlayService for its status again. The status broadcast
     * triggered in onResume can arrive before the menu exists, and setLove, setDownload and the
     * share/more visibility silently skip null items, so this second request repaints them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d("AA", "PlayerActivity onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.player, menu);
        loveMi = menu.findItem(R.id.action_love);
        downloadMi = menu.findItem(R.id.action_download);
        shareMi = menu.findItem(R.id.action_shares);
        moreMi = menu.findItem(R.id.action_more);
        PlayService.startWithCurrentStatusCmd(this);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Null-safe, unlike isDownload. A null playInfo counts as not loved.
     */
    private boolean isLove(PlayInfo playInfo) {
        return playInfo != null && LovedStoryDao.isHave(playInfo.getStoryId());
    }

    private void init(Bundle savedInstanceState) {
        // The unchecked cast yields null when the activity was opened with start(Context). That is
        // harmless, because such an intent has no action and the list is never used.
        List<PlayInfo> storys = (List<PlayInfo>) (getIntent().getSerializableExtra(EXTRA_PLAYINFOS));
        // Only startWithSingle and startWithAll set an action. A bare start(Context) has none, so
        // it shows the current playback without restarting it, and so does a screen recreated
        // with saved state, e.g. after a rotation. ACTION_LIST has no index and starts at 0.
        if (getIntent().getAction() != null && savedInstanceState == null) {
            int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
            // Hands the whole list and position to PlayService. The screen then learns which item
            // is playing only from the broadcasts that follow.
            start(storys, index);
        }
    }


    private void stopDictation() {
        // Sends the stop command only when the application currently holds a dictation service.
        if (app.getDictationService() != null) {
            DictationService.startWithStopCmd(PlayerActivity.this);
        }
    }

    /**
     * Does nothing while loveMi is null, meaning before onCreateOptionsMenu. Items without a story
     * id, which are treated as local, get the item hidden instead of drawn.
     */
    private void setLove(boolean isHaveStoryId, boolean isLove) {
        if (loveMi != null) {
            if (isHaveStoryId) {
                int id = isLove ? R.drawable.ic_favorite_white_24dp :
                        R.drawable.ic_favorite_outline_white_24dp;
                String title = isLove ? "已喜欢" : "喜欢";
                loveMi.setIcon(id);
                loveMi.setTitle(title);
                loveMi.setVisible(true);
            } else {
                loveMi.setVisible(false);
            }
        }
    }

    /**
     * Same pattern as setLove. A null downloadMi makes this a no-op, and no story id hides the
     * item.
     */
    private void setDownload(boolean isHaveStoryId, boolean isDownload) {
        Log.v("isDownload", isDownload + "");
        if (downloadMi != null) {
            if (isHaveStoryId) {
                int id = isDownload ? R.drawable.icon_download_large_off_edge :
                        R.drawable.icon_download_large_edge;
                String title = isDownload ? "已下载" : "下载";
                downloadMi.setIcon(id);
                downloadMi.setTitle(title);
                downloadMi.setVisible(true);
            } else {
                downloadMi.setVisible(false);
            }
        }
    }

    /**
     * Turning repeat on loops from the current position to the end of the track. For example,
     * progress 30000 with max 180000 sends A=30000 and B=180000. Because any state other than GONE
     * or VISIBLE matches neither branch, only those two visibilities are ever set on ABSeekBar.
     */
    private void startOrStopRepeat() {
        if (ABSeekBar.getVisibility() == View.GONE) {
            ABSeekBar.setVisibility(View.VISIBLE);
            int a = mSeekBar.getProgress();
            int b = mSeekBar.getMax();
            startAB(a, b);
        } else if (ABSeekBar.getVisibility() == View.VISIBLE) {
            closeRepeatMode();
        }
    }

    /**
     * Hides the bar locally before the service confirms. A later FILTER_AB_STATE_CHANGE broadcast
     * applies the confirmed state through setABVisibility.
     */
    private void closeRepeatMode() {
        ABSeekBar.setVisibility(View.GONE);
        PlayService.startWithABStopCmd(this);
    }

    private void startAB(int a, int b) {
        PlayService.startWithABStartCmd(this, a, b);
    }

    /**
     * The range bar works in percent, 0 to 100, and the listener scales it onto the track length
     * in milliseconds.
     */
    private void seekbarAB() {
        ABSeekBar = new RangeSeekBar<>(0, 100, this);
        ABSeekBar.setVisibility(View.GONE);
        ABSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // handle changed range values
                Log.i("AA", "User selected new range values: MIN=" + minValue + ", MAX=" + maxValue);
                int all = mSeekBar.getMax();
                // With max 200000, a selection of 25–60 gives A=50000 and B=120000. The product
                // minValue * all stays within int only for durations below about 21,474,836 ms.
                int a = minValue * all / 100;
                int b = maxValue * all / 100;
                startAB(a, b);
            }
        });
        // Clearing abLl first keeps exactly one range bar in the holder.
        abLl.removeAllViews();
        abLl.addView(ABSeekBar);
    }

    /**
     * The controls only send commands to PlayService. The play button icon is not changed here; it
     * changes when the FILTER_PLAYING, FILTER_PAUSED or FILTER_STOP broadcast comes back.
     */
    private void initListenner() {
        mPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playOrPause();
            }
        });
        btnPlayerPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayService.startWithPreCmd(view.getContext());
            }
        });
        btnPlayerNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayService.startWithNextCmd(view.getContext());
            }
        });
        playModeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle stores the new mode, and the icon and toast read it back. A value of true
                // means single-track play.
                PlayModePreferencesDao.toggle(v.getContext());
                renderWhenPlayModeSwitch(PlayModePreferencesDao.get(v.getContext()));
                Toast.makeText(PlayerActivity.this, PlayModePreferencesDao.get(v.getContext()) ? "单曲播放" : "顺序播放", Toast.LENGTH_SHORT).show();
            }
        });
        playModeIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(v.getContext(), "播放模式切换按钮", Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed, so releasing the finger still
                // runs the click listener above and switches the mode after the toast.
                return false;
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // updateTimeUI writes the time only when the bar carries a tag, so while playing
                // the time text is driven by updatePlayingTxt instead.
                updateTimeUI(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(seekBar.getProgress());
                updateTimeUI(seekBar);
                // Stops FILTER_CURRENT_POSITION updates from overriding the thumb until
                // onStopTrackingTouch.
                isReciveProgress = false;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent once, on release, with the thumb position in milliseconds.
                // Progress updates resume afterwards.
                PlayService.startWithChangeProgressCmd(seekBar.getContext(), seekBar.getProgress());
                isReciveProgress = true;
            }
        });

    }

    /**
     * playInfo must not be null. Every caller checks this first or gets the object from
     * renderUIByStoryId, which does the check.
     */
    private boolean isDownload(PlayInfo playInfo) {
        return DownloadedStoryDao.isHave(playInfo.getStoryId());
    }

    /**
     * Each branch falls through to super, so the return value comes from the base class in every
     * case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            down();
        } else if (item.getItemId() == R.id.action_love) {
            love();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_shares) {


            share();

        } else if (item.getItemId() == R.id.action_more) {
            // Opens the category page only when the current item has a category id. Otherwise the
            // tap does nothing.
            PlayInfo playInfo = PlayInfo.load(PlayInfo.class, mPlayInfoId);
            if (playInfo != null && playInfo.getCategoryId() != null)
                StoryDetailActivity.start(PlayerActivity.this, playInfo.getCategory(), playInfo.getCategoryId());
        } else if (item.getItemId() == R.id.action_gudie) {
            // Uses the same reading page that an upward fling opens.
            fliedEnough();

        }
        return super.onOptionsItemSelected(item);
    }

    private SharePopView sharePopView;


    private void share() {
        // Uses the id from the latest status or preparing broadcast. Before either one arrives,
        // load finds no item to share and nothing is shown.
        PlayInfo playInfo = PlayInfo.load(PlayInfo.class, mPlayInfoId);
        if (playInfo != null) {
            String desUrl = UrlUtils.getUrl(playInfo.getFullurl());
            // Stays null when the item has no image, and ShareData receives that null.
            String imageUrl = null;
            if (playInfo.getImage() != null)
                imageUrl = UrlUtils.getUrl(playInfo.getImage());
            String description = String.format("我正在用#智慧山#陪孩子一起听%s", playInfo.getTitle());
            ShareData shareData = new ShareData(playInfo.getTitle(), imageUrl, description, desUrl);
            // The toolbar is the anchor the share popup is shown against.
            sharePopView.show(toolbar, shareData);
        }
    }

    private Mp3DownloadHelper mp3DownloadHelper;

    /**
     * Fetches the story details from the API, then starts the MP3 download with the first returned
     * Story. The menu is marked as downloaded as soon as the download starts. DownloadedStoryDao
     * records it only when the listener reports status 3. A failed API call changes nothing and
     * shows no message.
     */
    private void down() {

        Log.v("BB", "down mPlayInfoId:" + mPlayInfoId);
        final PlayInfo playInfo = PlayInfo.load(PlayInfo.class, mPlayInfoId);
        if (playInfo != null) {

            if (!isDownload(playInfo)) {

                // A new helper is created for each download and stored in the field. The success
                // callback reads that field, not a local variable.
                mp3DownloadHelper = new Mp3DownloadHelper(PlayerActivity.this);
                mp3DownloadHelper
                        .setOnDownloadingListenner(new SimpleDownloadManager.onDownloadingListenner() {
                            @Override
                            public void update(DownloadingInfo downloadingInfo) {
                                // status 3: download finished
                                if (3 == downloadingInfo
                                        .getStatus()) {
                                    // The stored uri is also what the reminder shows, and its
                                    // action opens the downloaded list.
                                    DownloadedStoryDao.save(playInfo, downloadingInfo.getUri());
                                    RemindView
                                            .make(mPlayBtn
                                                            .getContext(),
                                                    "已下载到：" + downloadingInfo.getUri(),
                                                    Toast.LENGTH_LONG)
                                            .setAction(
                                                    "查看",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                View view) {
                                                            DownloadedListActivity
                                                                    .startDownloadMp3(view
                                                                            .getContext());
                                                        }
                                                    }).show();
                                }
                            }
                        });
                SimpleApi.get(PlayerActivity.this).articles(playInfo.getStoryId(), new Callback<ApiResp<Story>>() {
                    @Override
                    public void success(ApiResp<Story> storyApiResp, Response response) {
                        // The download starts only if the response reports success and has at
                        // least one Story. Any further entries are ignored.
                        if (storyApiResp.isResult() && !storyApiResp.getDatas().isEmpty()) {
                            Story story = storyApiResp.getDatas().get(0);
                            mp3DownloadHelper.download(story);
                            setDownload(playInfo.getStoryId() != null, true);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            } else {
                Toast.makeText(PlayerActivity.this, "该首下载过了", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Toggles the stored state, then reads it back from LovedStoryDao, so the icon shows what was
     * actually saved rather than the intended value.
     */
    private void love() {
        PlayInfo playInfo = PlayInfo.load(PlayInfo.class, mPlayInfoId);
        if (playInfo != null) {
            if (isLove(playInfo)) {
                LovedStoryDao.del(playInfo.getStoryId());
            } else {
                LovedStoryDao.save(playInfo.getStoryId());
            }
            setLove(playInfo.getStoryId() != null, LovedStoryDao.isHave(playInfo.getStoryId()));
        }
    }

    /**
     * The progress is treated as milliseconds. For example, 75000 formats as 01:15, and any hour
     * part is dropped by the mm:ss pattern.
     */
    private void updateTimeUI(SeekBar seekBar) {
        if (seekBar.getTag() != null) {
            int milli = seekBar.getProgress();
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            String time = sdf.format(new Date(milli));
            mPlayingTimeTv.setText(time);
        }
    }

    private void start(List<PlayInfo> datas, int position) {
        PlayService.startWithStartCmd(this, datas, position);

    }

    private void playOrPause() {
        // Only sends the command. The icon follows the playing or paused broadcast.
        PlayService.startWithPlayCmd(this);
    }


    private BroadcastReceiver myBroadcastReceiver;

    /**
     * A fresh receiver is registered on every resume and unregistered in onPause, so broadcasts
     * sent while paused are missed. The status request below makes up for that by asking for a
     * full repaint.
     */
    @Override
    protected void onResume() {
        super.onResume();
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PlayerManagerImpl.FILTER_CURRENT_STATUS);
        intentFilter.addAction(PlayerManagerImpl.FILTER_CURRENT_POSITION);
        intentFilter.addAction(PlayerManagerImpl.FILTER_PREPARING);
        intentFilter.addAction(PlayerManagerImpl.FILTER_PREPARED);
        intentFilter.addAction(PlayerManagerImpl.FILTER_PLAYING);
        intentFilter.addAction(PlayerManagerImpl.FILTER_PAUSED);
        intentFilter.addAction(PlayerManagerImpl.FILTER_BUFFER);
        intentFilter.addAction(PlayerManagerImpl.FILTER_LOADING);
        intentFilter.addAction(PlayerManagerImpl.FILTER_LOADED);
        intentFilter.addAction(PlayerManagerImpl.FILTER_PRE);
        intentFilter.addAction(PlayerManagerImpl.FILTER_NEXT);
        intentFilter.addAction(PlayerManagerImpl.FILTER_AB_STATE_CHANGE);
        intentFilter.addAction(PlayerManagerImpl.FILTER_STOP);
        registerReceiver(myBroadcastReceiver, intentFilter);
        // Triggers FILTER_CURRENT_STATUS, whose handler loads the item, sizes the seek bar and
        // restores the repeat state.
        PlayService.startWithCurrentStatusCmd(this);
        renderWhenPlayModeSwitch(PlayModePreferencesDao.get(this));
        Analyse.onResume(this, "播放页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume. Unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(myBroadcastReceiver);
        Analyse.onPause(this, "播放页面");
    }

    @Override
    public void onBackPressed() {
        // Ends the screen directly. The toolbar's home button also routes here from
        // onOptionsItemSelected.
        finish();
    }


    private void loadImage(PlayInfo playInfo) {
        // When Picasso's transformation yields a palette, paletteLl gets the light muted colour
        // and the toolbar the vibrant one. Both fall back to primary_material_dark when the
        // palette lacks that swatch.
        PaletteTransformation paletteTransformation = new PaletteTransformation(new PaletteTransformation.OnPaletteListenner() {
            @Override
            public void onGenerated(Palette palette) {
                // Guards against the bound views already being null when the palette callback
                // runs.
                if (paletteLl != null && toolbar != null) {
                    paletteLl.setBackgroundColor(palette.getLightMutedColor(getResources().getColor(R.color.primary_material_dark)));
                    toolbar.setBackgroundColor(palette.getVibrantColor(getResources().getColor(R.color.primary_material_dark)));
                }
            }
        });

        String imageUrl = UrlUtils.getUrl(playInfo.getImage());
        // fit() sizes the decoded image to defaultIv's measured bounds before the palette
        // transformation sees it.
        Picasso.with(PlayerActivity.this).load(imageUrl).fit().transform(paletteTransformation).into(defaultIv);

    }

    /**
     * Puts the screen into its no-track state. The max is cleared to 0 before the progress values
     * are reset.
     */
    private void resetPlayProgress() {
        mPlayBtn.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        mPlayingTimeTv.setText("00:00");
        mAllTimeTv.setText("00:00");
        mSeekBar.setMax(0);
        mSeekBar.setSecondaryProgress(0);
        mSeekBar.setProgress(0);
        Log.v("AAA", "resetPlayProgress");
    }

    /**
     * true selects the repeat-one icon, matching the single-play toast in initAll.
     */
    private void renderWhenPlayModeSwitch(boolean isSinglePlay) {
        playModeIv.setImageResource(isSinglePlay ? R.drawable.ic_repeat_one_white_24dp : R.drawable.ic_repeat_white_24dp);
    }

    /**
     * Converts the A and B milliseconds back to range-bar percent. For example, A=50000 with max
     * 200000 gives 25. The conversion is skipped when max is 0, which would divide by zero, and
     * the selection is only moved when repeat is on.
     */
    private void setABVisibility(boolean isAB, int a, int b) {
        int visibility = isAB ? View.VISIBLE : View.GONE;
        Log.v("setABVisibility", "visibility:" + visibility);
        ABSeekBar.setVisibility(visibility);
        renderRepeatBtn(isAB);
        if (mSeekBar.getMax() > 0) {
            int s_a = a * 100 / mSeekBar.getMax();
            int s_b = b * 100 / mSeekBar.getMax();
            if (isAB) {
                ABSeekBar.setSelectedMinValue(s_a);
                ABSeekBar.setSelectedMaxValue(s_b);
            }
        }

    }

    private void renderRepeatBtn(boolean isAB) {
        // The range bar's tag and repeatCtv's own tag both mirror the repeat state.
        ABSeekBar.setTag(isAB);
        repeatCtv.setTag(isAB);
        int bg = isAB ? R.drawable.repeat_bg_checked :
                R.drawable.repeat_bg;
        repeatCtv.setBackgroundResource(bg);
    }

    private void renderSeekBarSecondaryProgressByBuffer(int buffer) {
        mSeekBar.setSecondaryProgress(buffer);
    }

    /**
     * Also refreshes the playing-time text, since the seek listener's updateTimeUI only writes the
     * time for a tagged bar.
     */
    private void renderSeekBarProgressByPosition(int position) {
        mSeekBar.setProgress(position);
        updatePlayingTxt(position);
    }

    /**
     * The status handler calls this before setting the progress, so the new position is not
     * clamped to the previous track's max.
     */
    private void renderSeekBarMaxByDuration(int duration) {
        mSeekBar.setMax(duration);
        updateAllTimeTxt(duration);

    }

    /**
     * Does nothing for a null item. A null story id marks a local file: the love, download, share
     * and more items are hidden and the title reads as local.
     */
    private void renderUIByStoryId(PlayInfo playInfo) {
        if (playInfo != null) {
            mSongNameTv.setText(playInfo.getTitle());
            String albumName = playInfo.getCategory();
            mAlbumNameTv.setText(albumName);
            mAlbumNameTv.setVisibility(View.VISIBLE);
            loadImage(playInfo);
            boolean isLove = isLove(playInfo);
            setLove(playInfo.getStoryId() != null, isLove);
            boolean isDownload = isDownload(playInfo);
            setDownload(playInfo.getStoryId() != null, isDownload);
            setOnlineOrOfflineTxt(playInfo);
            if (shareMi != null) {
                shareMi.setVisible(playInfo.getStoryId() != null);
            }
            if (moreMi != null) {
                moreMi.setVisible(playInfo.getStoryId() != null);
            }
        }
    }

    private void updateAllTimeTxt(int duration) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        mAllTimeTv.setText(sdf.format(new Date(duration)));
    }

    private void setOnlineOrOfflineTxt(PlayInfo playInfo) {
        // The local title is used both for files without a story id and for downloaded stories.
        // Every other item is labelled online.
        String titleText = playInfo.getStoryId() == null || isDownload(playInfo) ? getString(R.string.txt_player_title_local) : getString(R.string.txt_player_title_online);
        toolbar.setTitle(titleText);

    }

    private void updatePlayingTxt(int currentPosition) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        final String time = sdf.format(new Date(currentPosition));
        // The text is set on a later pass of the view's message queue, not immediately.
        mPlayingTimeTv.post(new Runnable() {
            @Override
            public void run() {
                mPlayingTimeTv.setText(time);
            }
        });
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Position updates are dropped entirely while the user is dragging, so the thumb and
            // the time text both stay where the drag put them.
            if (action.equals(PlayerManagerImpl.FILTER_CURRENT_POSITION)) {
                int position = intent.getIntExtra("ExtraCurrentPosition", 0);
                if (isReciveProgress) {
                    updatePlayingTxt(position);
                    mSeekBar.setProgress(position);
                }
            } else if (action.equals(PlayerManagerImpl.FILTER_CURRENT_STATUS)) {
                Log.d("AA", "播放条 收到FILTER_CURRENT_STATUS广播");
                // Every id-dependent menu action relies on mPlayInfoId, and only this branch and
                // FILTER_PREPARING set it.
                long playInfoId = intent.getLongExtra("extra_play_info_id", 0);
                mPlayInfoId = playInfoId;
                Log.v("BB", "FILTER_CURRENT_STATUS mPlayInfoId:" + mPlayInfoId);
                int duration = intent.getIntExtra("ExtraDuration", 0);
                int position = intent.getIntExtra("ExtraCurrentPosition", 0);
                int buffer = intent.getIntExtra("ExtraBuffer", 0);
                boolean isPlaying = intent.getBooleanExtra("ExtraIsPlaying", false);
                renderUIByStoryId(PlayInfo.load(PlayInfo.class, playInfoId));
                // The max must be set before the progress, otherwise SeekBar clamps the position
                // to the old max. For example, position 90000 against a leftover max of 0 would
                // show as 0.
                renderSeekBarMaxByDuration(duration);
                renderSeekBarProgressByPosition(position);
                renderSeekBarSecondaryProgressByBuffer(buffer);

                int res = isPlaying ? R.drawable.ic_pause_white_48dp : R.drawable.ic_play_arrow_white_48dp;
                mPlayBtn.setImageResource(res);

                boolean isAB = intent.getBooleanExtra("isAB", false);
                // A and B default to -1 when absent. setABVisibility only applies them when repeat
                // is on and the max is above 0.
                int a = intent.getIntExtra("A", -1);
                int b = intent.getIntExtra("B", -1);
                setABVisibility(isAB, a, b);
            } else if (action.equals(PlayerManagerImpl.FILTER_PREPARING)) {
                long playInfoId = intent.getLongExtra("extra_play_info_id", 0);
                mPlayInfoId = playInfoId;
                Log.v("BB", "FILTER_PREPARING mPlayInfoId:" + mPlayInfoId);
                renderUIByStoryId(PlayInfo.load(PlayInfo.class, playInfoId));
                resetPlayProgress();
                pbLoading.setVisibility(View.VISIBLE);
            } else if (action.equals(PlayerManagerImpl.FILTER_PREPARED)) {
                // The duration arrives here, so the seek bar becomes usable only after
                // preparation.
                pbLoading.setVisibility(View.INVISIBLE);
                int duration = intent.getIntExtra("ExtraDuration", 0);
                renderSeekBarMaxByDuration(duration);
            } else if (action.equals(PlayerManagerImpl.FILTER_PLAYING)) {
                mPlayBtn.setImageResource(R.drawable.ic_pause_white_48dp);

            } else if (action.equals(PlayerManagerImpl.FILTER_PAUSED)) {
                mPlayBtn.setImageResource(R.drawable.ic_play_arrow_white_48dp);
            } else if (action.equals(PlayerManagerImpl.FILTER_BUFFER)) {
                int buffer = intent.getIntExtra("ExtraBuffer", 0);
                renderSeekBarSecondaryProgressByBuffer(buffer);
            } else if (action.equals(PlayerManagerImpl.FILTER_LOADING)) {
                pbLoading.setVisibility(View.VISIBLE);
            } else if (action.equals(PlayerManagerImpl.FILTER_LOADED)) {
                pbLoading.setVisibility(View.INVISIBLE);
            } else if (action.equals(PlayerManagerImpl.FILTER_PRE) || action.equals(PlayerManagerImpl.FILTER_NEXT)) {
                boolean isAB = intent.getBooleanExtra("isAB", false);
                setABVisibility(isAB, 0, 0);
                resetPlayProgress();
            } else if (action.equals(PlayerManagerImpl.FILTER_AB_STATE_CHANGE)) {
                boolean isAB = intent.getBooleanExtra("isAB", false);
                int a = intent.getIntExtra("A", -1);
                int b = intent.getIntExtra("B", -1);
                Log.v("FILTER_AB_STATE_CHANGE", "a:+" + a + "  b:" + b);
                setABVisibility(isAB, a, b);
            } else if (action.equals(PlayerManagerImpl.FILTER_STOP)) {
                mPlayBtn.setImageResource(R.drawable.ic_play_arrow_white_48dp);
            }
        }

    }


    private GestureDetectorCompat mDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only sees touches that reach the activity, meaning those no child view
        // consumed. The return value comes from super, so the detector never claims an event.
        this.mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Stays 0 until the first FILTER_CURRENT_STATUS or FILTER_PREPARING broadcast sets it.
     */
    private long mPlayInfoId;

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {
            if (event1 != null && event2 != null) {
                Log.d("Gestures", "onFling:event1 X:" + event1.getX() + " Y:" + event1.getY());
                Log.d("Gestures", "onFling:event2 X:" + event2.getX() + " Y:" + event2.getY());
                // Pixel thresholds. A fling from (100, 900) to (180, 500) has dx=80 and dy=-400,
                // so it counts as an upward swipe. A fling whose horizontal move is 250 or more
                // does not.
                float threshold = 250;
                float distanceX = event2.getX() - event1.getX();
                float distanceY = event2.getY() - event1.getY();
                if (Math.abs(distanceX) < threshold && distanceY < -threshold) {
                    //上划
                    fliedEnough();
                }
            }


            // Returns true for every fling, including those that open nothing.
            return true;
        }
    }

    private void fliedEnough() {
        PlayInfo playInfo = PlayInfo.load(PlayInfo.class, mPlayInfoId);
        // The reading page needs both a non-empty lite URL and a story id. Otherwise a toast is
        // shown instead, including before mPlayInfoId has been set.
        if (playInfo == null
                || playInfo.getLiteurl() == null
                || TextUtils.isEmpty(playInfo.getLiteurl())
                || playInfo.getStoryId() == null) {
            Toast.makeText(PlayerActivity.this, "没有相应的阅读", Toast.LENGTH_SHORT).show();
        } else {
            // The relative lite URL is resolved through UrlUtils, then passed with the title,
            // story id and image to WebViewActivity.
            String desUrl = UrlUtils.getUrl(playInfo.getLiteurl());
            WebViewActivity.start(PlayerActivity.this, playInfo.getTitle(), desUrl, playInfo.getStoryId(), playInfo.getImage());
        }
    }
}
