/*
 * Lists stored push notifications and reloads them on each resume. While resumed, it also reloads
 * whenever a local broadcast with ACTION arrives. A tap marks the item read in memory and in the
 * database, then passes it to an outside listener.
 */
package com.caldania.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.xun.widget.RecyclerView.ListItemDecoration;
import app.xun.widget.RecyclerView.OnSimpleItemClickListenner;

public class NotificationListFragment extends Fragment {
    private RecyclerView recyclerView;
    private NotificationListAdapter adapter;

    public static NotificationListFragment newInstance() {
        return new NotificationListFragment();
    }

    private OnSimpleItemClickListenner<NotifyInfo> onSimpleItemClickListenner;

    /**
     * Senders must use this exact action string with LocalBroadcastManager for the list to
     * refresh.
     */
    public static final String ACTION = MyNotificationReciver.class.getName();
    private MyNotificationReciver receiver;//消息接收广播
    private IntentFilter intentFilter = new IntentFilter(ACTION);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_notification_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new NotificationListAdapter();
        adapter.setOnSimpleItemClickListenner(new OnSimpleItemClickListenner<NotifyInfo>() {
            @Override
            public void onItemClicked(NotifyInfo notifyInfo) {
                // Flags the item and refreshes the adapter at once, then saves the change by
                // notificationId. This marks every stored row with that id as read.
                notifyInfo.setIsRead(true);
                adapter.notifyDataSetChanged();
                PushNotificationDao.read(getActivity(), notifyInfo.getNotificationId());
                // The outside listener is optional and may be set at any time.
                if (onSimpleItemClickListenner != null) {
                    onSimpleItemClickListenner.onItemClicked(notifyInfo);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ListItemDecoration(getActivity()));
        recyclerView.setAdapter(adapter);


        // Created here but registered only in onResume.
        receiver = new MyNotificationReciver();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the whole list, picking up anything saved while the fragment was paused.
        adapter.setList(PushNotificationDao.query(getActivity()));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so broadcasts sent while paused are not
        // handled.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    //消息接收广播
    public class MyNotificationReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(ACTION)) {
                // Replaces the adapter's list with a fresh query, newest first.
                adapter.setList(PushNotificationDao.query(context));
            }
        }
    }

    public void setOnSimpleItemClickListenner(OnSimpleItemClickListenner<NotifyInfo> onSimpleItemClickListenner) {
        this.onSimpleItemClickListenner = onSimpleItemClickListenner;
    }
}
