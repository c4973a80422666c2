/*
 * Hosts NotificationListFragment in the shared container layout. A tapped notification opens
 * NotificationDetailActivity with that notification's title and url, and the Up button finishes
 * the screen.
 */
package com.caldania.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import app.xun.widget.RecyclerView.OnSimpleItemClickListenner;

/**
 * The received push notifications; a tap shows the notification's page.
 */
public class NotificationListActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setTitle("消息");
        NotificationListFragment fragment = NotificationListFragment.newInstance();
        // The listener is set before the commit, so the first taps already reach it. Each
        // onCreate, including one after a configuration change, replaces the container's fragment
        // with a new one wired this way.
        fragment.setOnSimpleItemClickListenner(new OnSimpleItemClickListenner<NotifyInfo>() {
            @Override
            public void onItemClicked(NotifyInfo notifyInfo) {
                NotificationDetailActivity.start(NotificationListActivity.this, notifyInfo.getTitle(),
                        notifyInfo.getUrl());
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's Up arrow. Here it finishes the activity instead of
        // navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
