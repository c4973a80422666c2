/*
 * Shows contests in a RecyclerView: onCreate seeds the adapter with a local reading row, wires
 * clicks, then posts ActivityListRunnable on a ThreadHandler, and ListHandler appends the server's
 * list when its message arrives. The ThreadHandler is set up in onCreate and torn down in
 * onDestroy; Analyse is told of each pause and resume.
 */
package library.bestvee.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.xun.api.ThreadHandler;
import app.xun.api.UIHandler;
import app.xun.widget.RecyclerView.OnItemClickListenner;

import com.caldania.analyse.Analyse;

import java.util.ArrayList;
import java.util.List;

import library.bestvee.activity.R;
import library.bestvee.activity.adapter.ActionListAdapter;
import library.bestvee.activity.runnable.ActivityListRunnable;
import library.bestvee.activity.util.UrlUtils;
import library.caldania.activity.model.ActivityResp;

/**
 * 活动列表: the reading row first, then the contests from the server; a tap opens the contest's
 * photos, or the reading page for the reading row.
 */
public class ActivityListActivity extends AppCompatActivity {

    /**
     * An instance already in the task is brought back (the ones above it close) instead of
     * stacking another.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ActivityListActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    private ThreadHandler mThreadHandler;
    private ActionListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThreadHandler = new ThreadHandler();
        // onCreate(this) comes before the post at the end of onCreate, and onDestroy is its pair
        // when the activity ends.
        mThreadHandler.onCreate(this);
        // The layout must be set before findViewById looks up contestListRv below.
        setContentView(R.layout.activity_contest_list);
        setTitle(R.string.title_activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<ActivityResp.ListEntity> list = new ArrayList<ActivityResp.ListEntity>();
        // Clicks treat any entry whose getShowingRes() is not -1 as this reading row, since this
        // is the entry made with a drawable.
        list.add(ActivityResp.ListEntity.local(getString(R.string.reading_activity_title),
                getString(R.string.reading_activity_summary), getString(R.string.reading_activity_type),
                R.drawable.ic_reading_activity));
        mAdapter = new ActionListAdapter();
        mAdapter.setList(list);
        mAdapter.setOnItemClickListenner(new OnItemClickListenner() {
            @Override
            public void onItemClicked(View view, int position) {
                ActivityResp.ListEntity entity = mAdapter.getItem(position);
                if (entity.getShowingRes() != -1) {
                    // The reading page address comes from a string resource, made absolute by
                    // UrlUtils.getUrl, and is passed with the entry's title.
                    ReadingActivity.start(view.getContext(), entity.getTitle(),
                            UrlUtils.getUrl(getString(R.string.reading_activity_url)));
                } else {
                    // Server entries open their photos by contest id, with the title passed along.
                    PhotoListActivity.start(view.getContext(), entity.getId(), entity.getTitle());
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.contestListRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Posted last, so the adapter and its list exist by the time ListHandler adds to them.
        mThreadHandler.post(new ActivityListRunnable(this, new ListHandler()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen, returning to whatever is below it in the task.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mThreadHandler.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this);
    }

    /**
     * The result adds the contests below the reading row, a failure is reported.
     */
    private class ListHandler extends UIHandler {
        @Override
        public void handleMessage(Message msg) {
            // Only these two what values are acted on; any other message is ignored.
            if (msg.what == WHAT_RESULT_OK) {
                // msg.obj carries the ActivityResp; its entries go after the rows already in the
                // list, and the whole list is redrawn.
                mAdapter.getList().addAll(((ActivityResp) msg.obj).getList());
                mAdapter.notifyDataSetChanged();
            } else if (msg.what == WHAT_RESULT_FAILE) {
                Toast.makeText(ActivityListActivity.this, "获取活动列表失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
