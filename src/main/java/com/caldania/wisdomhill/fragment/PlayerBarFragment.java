/*
 * Shows the bottom player bar: the cover image, the title, an optional category line, a play/pause
 * toggle, a next button and a progress bar. Taps are sent to PlayService as commands, and tapping
 * the body opens PlayerActivity. The bar's state is driven only by broadcasts from the player. A
 * receiver is registered in onResume and removed in onPause. Right after registering, onResume
 * asks the service for its current status, so the bar fills in even when nothing is changing. The
 * views exist only between onCreateView and onDestroyView, because they are injected and reset
 * there.
 */
package com.caldania.wisdomhill.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.utils.LogCat;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.manager.PlayerManagerImpl;
import com.caldania.wisdomhill.service.PlayService;
import com.caldania.wisdomhill.tables.PlayInfo;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PlayerBarFragment extends Fragment{

    @InjectView(R.id.iv_notify_view_icon)
    ImageView ivNotifyViewIcon;
    @InjectView(R.id.tv_notify_album)
    TextView tvNotifyAlbum;
    @InjectView(R.id.tv_notify_song)
    TextView tvNotifySong;
    @InjectView(R.id.btn_notify_view_play)
    CheckedTextView btnNotifyViewPlay;
    @InjectView(R.id.btn_notify_view_next)
    ImageView btnNotifyViewNext;
    @InjectView(R.id.ll_notify_buttons)
    LinearLayout llNotifyButtons;
    @InjectView(R.id.rl_body)
    FrameLayout rlBody;
    @InjectView(R.id.progressPb)
    ProgressBar progressPb;

    /**
     * Replaced with a new instance on every onResume. onPause unregisters it, so only one instance
     * is registered at a time.
     */
    private MyBroadcastReceiver myBroadcastReceiver;

    public static Fragment newInstance()
    {
        return new PlayerBarFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the container's layout params are not applied to the inflated view.
        // Attaching it is left to the fragment manager.
        View view = inflater.inflate(R.layout.view_playerbar, null, false);
        // Must come before the listener setup, because the view fields stay null until injection.
        ButterKnife.inject(this, view);
        btnNotifyViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's checked state is not changed here; it changes only when the player
                // later broadcasts that it is playing or paused.
                PlayService.startWithPlayCmd(v.getContext());
            }
        });

        btnNotifyViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayService.startWithNextCmd(v.getContext());
            }
        });

        rlBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPlayer();
            }
        });

        return view;
    }

    /**
     * getActivity() is only non-null while the fragment is attached, which holds for a click on a
     * visible bar.
     */
    void goPlayer(){
        PlayerActivity.start(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before the status request below, so the broadcast the service sends back in
        // reply has a receiver to land on.
        registerReceiver();
        Log.d("AA", "onResume");
       /*播放/暂停按钮和底下播放条，发命令获取播放状态*/
        PlayService.startWithCurrentStatusCmd(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
       // Pairs with registerReceiver in onResume. It must go through the activity, because the
       // receiver was registered on the activity.
       getActivity().unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("AA", "onStart");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null. The receiver has already been removed in onPause,
        // but a pending Picasso callback can still arrive.
        ButterKnife.reset(this);
    }

    private void registerReceiver() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //单集相关状态
        intentFilter.addAction(PlayerManagerImpl.FILTER_PREPARING);
        intentFilter.addAction(PlayerManagerImpl.FILTER_PLAYING);
        intentFilter.addAction(PlayerManagerImpl.FILTER_PAUSED);
        //当前状态
        intentFilter.addAction(PlayerManagerImpl.FILTER_CURRENT_STATUS);
        //播放进度
        intentFilter.addAction(PlayerManagerImpl.FILTER_CURRENT_POSITION);
        // Registered on the hosting activity, so broadcasts stop reaching the bar only when
        // onPause unregisters it.
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * A null playInfo leaves the bar exactly as it was. The icon's visibility is set only once the
     * image load finishes or fails, or when there is no URL.
     */
    private void renderPlayInfo(PlayInfo playInfo) {
        if(playInfo!=null) {
            tvNotifyAlbum.setText(playInfo.getTitle());
            tvNotifyAlbum.setVisibility(View.VISIBLE);
            // An empty or missing category hides the second text line instead of showing a blank
            // one.
            if(!TextUtils.isEmpty(playInfo.getCategory())) {
                tvNotifySong.setText(playInfo.getCategory());
                tvNotifySong.setVisibility(View.VISIBLE);
            }else{
                tvNotifySong.setVisibility(View.GONE);
            }
            String url = UrlUtils.getUrl(playInfo.getImage());
            LogCat.v(this, "url:" + url);
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(getActivity())
                        .load(url)
                        .into(ivNotifyViewIcon, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The load is asynchronous and can finish after onDestroyView has
                                // nulled the field, so the field is checked first.
                                if (ivNotifyViewIcon != null) {
                                    ivNotifyViewIcon.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError() {
                                LogCat.v(PlayerBarFragment.this, "onError");
                                if (ivNotifyViewIcon != null) {
                                    ivNotifyViewIcon.setVisibility(View.GONE);
                                }
                            }
                        });
            } else if (ivNotifyViewIcon != null) {
                ivNotifyViewIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches on the intent action, one branch per action that registerReceiver added to the
     * filter.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals(PlayerManagerImpl.FILTER_PREPARING)) {
                    // A missing id extra defaults to 0. What PlayInfo.load returns in that case
                    // decides whether renderPlayInfo changes anything.
                    long id = intent.getLongExtra("extra_play_info_id", 0);
                    renderPlayInfo(PlayInfo.load(PlayInfo.class, id));
                } else if (intent.getAction().equals(PlayerManagerImpl.FILTER_PLAYING)) {
                    btnNotifyViewPlay.setChecked(true);
                } else if (intent.getAction().equals(PlayerManagerImpl.FILTER_PAUSED)) {
                    btnNotifyViewPlay.setChecked(false);
                } else if (intent.getAction().equals(PlayerManagerImpl.FILTER_CURRENT_STATUS)) {
                    // isHaveData false hides the whole body but leaves the old text and toggle
                    // state inside it.
                    boolean isHaveData = intent.getBooleanExtra("isHaveData",false);
                    if(isHaveData) {
                        long id = intent.getLongExtra("extra_play_info_id", 0);
                        boolean isPlaying = intent.getBooleanExtra("ExtraIsPlaying", false);
                        renderPlayInfo(PlayInfo.load(PlayInfo.class, id));
                        btnNotifyViewPlay.setChecked(isPlaying);
                    }
                    int visibility = isHaveData ? View.VISIBLE : View.GONE;
                    rlBody.setVisibility(visibility );

                    //播放进度
                    int duration = intent.getIntExtra("ExtraDuration", 0);
                    int position = intent.getIntExtra("ExtraCurrentPosition",0);
                    progressPb.setMax(duration);
                    progressPb.setProgress(position);
                } else if (intent.getAction().equals(PlayerManagerImpl.FILTER_CURRENT_POSITION)) {
                    // Only the position changes here. The max stays at the duration from the last
                    // status broadcast, so position updates before any status broadcast are
                    // measured against the bar's existing max.
                    int position = intent.getIntExtra("ExtraCurrentPosition",0);
                    progressPb.setProgress(position);
                }
            }
        }

    }
}
