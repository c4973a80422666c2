/*
 * Builds and maintains the playback notification from a custom RemoteViews layout. The constructor
 * stores the Service and runs init. init assembles the notification, wires the play, next and
 * close buttons to PendingIntents that start PlayService with its action constants, and makes a
 * tap on the body open MainActivity. Callers get the inner listener through getListenner. Its
 * onPlay and onPause edit the same RemoteViews and re-post the notification through
 * startForeground under id 2, so each call replaces the shown content.
 */
package com.caldania.wisdomhill.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.activity.MainActivity;
import com.caldania.wisdomhill.listenners.OnPlayListenner;
import com.caldania.wisdomhill.service.PlayService;
import com.caldania.wisdomhill.tables.PlayInfo;

public class NotifyViewImpl implements NotifyView {

    private Notification mNotification;
    private RemoteViews mRemoteViews;
    private OnPlayListenner mListenner;
    private Service service;

    public NotifyViewImpl(Service service) {
        // service must be assigned before init runs, because init reads its resources, package
        // name and context.
        this.service = service;
        init();
    }

    private void init() {
        mNotification = new Notification();
        //设置属性值
        mNotification.largeIcon = BitmapFactory.decodeResource(service.getResources(), R.drawable.app_icon);
        mNotification.icon = R.drawable.app_icon;//icon
        mNotification.when = System.currentTimeMillis();
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        //加载这个xml布局文件
        mRemoteViews = new RemoteViews(service.getPackageName(), R.layout.notify_view);
        // Starts by showing the play icon; onPlay swaps in the pause icon.
        mRemoteViews.setImageViewResource(R.id.btn_notify_view_play, R.drawable.ic_play_arrow_white_24dp);
        //通过RemoteView来找到按钮组件，监听按钮的点击事件
        setPlayClickPending();
        setNextClickPending();
        setCloseClickPending();
        mNotification.contentView = mRemoteViews;
        //监听整个notification区域事件，点击后进入主界面
        Intent notifyIntent = new Intent();
        // The action is the class's toString text, "class
        // com.caldania.wisdomhill.notify.NotifyViewImpl", followed by "notifyView". This makes the
        // intent differ from the action-less one built in onPlay.
        notifyIntent.setAction(NotifyViewImpl.class+"notifyView");
        notifyIntent.setClass(service.getApplicationContext(), MainActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mNotification.contentIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // This plain assignment replaces the FLAG_AUTO_CANCEL set earlier, so FLAG_NO_CLEAR is the
        // only flag left.
        mNotification.flags = Notification.FLAG_NO_CLEAR;
        mListenner = new MyOnPlayListenner();
    }

    private void setPlayClickPending() {
        //通过RemoteView来找到按钮组件，监听播放按钮的点击事件
        Intent playIntent = new Intent();
        playIntent.setClass(service.getApplicationContext(), PlayService.class);
        playIntent.setAction(PlayService.ACTION_PLAY);
        // All three button PendingIntents share request code 100. Their different actions keep
        // them distinct, and FLAG_UPDATE_CURRENT updates an existing matching one instead of
        // creating a new one.
        PendingIntent playPi = PendingIntent.getService(service, 100, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_notify_view_play, playPi);
    }

    private void setNextClickPending() {
        //通过RemoteView来找到按钮组件，监听下一首按钮的点击事件
        Intent nextIntent = new Intent();
        nextIntent.setClass(service.getApplicationContext(), PlayService.class);
        nextIntent.setAction(PlayService.ACTION_NEXT);
        PendingIntent nextPi = PendingIntent.getService(service, 100, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_notify_view_next, nextPi);
    }

    private void setCloseClickPending(){
        //通过RemoteView来找到按钮组件，监听关闭按钮的点击事件
        Intent intent = new Intent();
        intent.setClass(service.getApplicationContext(), PlayService.class);
        intent.setAction(PlayService.ACTION_CLOSE);
        PendingIntent pendingIntent = PendingIntent.getService(service, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_close, pendingIntent);

    }


    @Override
    public OnPlayListenner getListenner() {
        return mListenner;
    }

    /**
     * Works directly on the outer instance's fields, so it edits the RemoteViews and Notification
     * that init built.
     */
    private class MyOnPlayListenner implements OnPlayListenner {
        @Override
        public void onPlay(PlayInfo playInfo) {
            // A null playInfo is ignored and leaves the notification unchanged.
            if (playInfo == null || mRemoteViews == null || mNotification == null || service== null) {
                return;
            }
            // Every accepted play event switches the button to the pause icon; onPause switches it
            // back.
            mRemoteViews.setImageViewResource(R.id.btn_notify_view_play, R.drawable.ic_pause_white_24dp);
            // The album line is shown only when both the story id and the category are non-null.
            // If either is null, the line is set to GONE so it takes no space.
            if (playInfo.getStoryId() != null) {
                if(playInfo.getCategory()!=null){
                    mRemoteViews.setTextViewText(R.id.tv_notify_album, playInfo.getCategory());
                    mRemoteViews.setViewVisibility(R.id.tv_notify_album, View.VISIBLE);
                }else{
                    mRemoteViews.setViewVisibility(R.id.tv_notify_album, View.GONE);

                }
            } else {
                mRemoteViews.setViewVisibility(R.id.tv_notify_album, View.GONE);
            }

            mRemoteViews.setTextViewText(R.id.tv_notify_song, playInfo.getTitle());
            mNotification.contentView = mRemoteViews;
            mNotification.tickerText = "智慧山正在播放";
            Intent notifyIntent = new Intent();
            notifyIntent.setClass(service.getApplicationContext(), MainActivity.class);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mNotification.contentIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // onPause reuses id 2, so every call updates the single notification and keeps the
            // service in the foreground.
            service.startForeground(2, mNotification);
        }

        @Override
        public void onPause() {
            // Unlike onPlay, this method has no null checks; it relies on the fields that the
            // constructor and init set up.
            mRemoteViews.setImageViewResource(R.id.btn_notify_view_play, R.drawable.ic_play_arrow_white_24dp);
            mNotification.contentView = mRemoteViews;
            service.startForeground(2, mNotification);
        }


    }


}
