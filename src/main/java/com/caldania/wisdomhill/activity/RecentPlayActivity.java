/*
 * Shows the recently played stories in a vertical list with a player bar beneath it. Each time the
 * screen resumes, the saved story ids from RecentPlayStoryDao are sent to SimpleApi.articles, and
 * a successful reply is turned back into the list's items. Tapping an item converts every listed
 * story into PlayInfo entries and opens PlayerActivity at the tapped story, so the whole list
 * becomes the play queue. The Up button opens MainActivity through startClearTop instead of just
 * closing this screen.
 */
package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import app.xun.api.ApiResp;
import app.xun.widget.RecyclerView.ListItemDecoration;
import app.xun.widget.RecyclerView.OnItemClickListenner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.adapter.RecentPlayAdapter;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.dao.RecentPlayStoryDao;
import com.caldania.wisdomhill.fragment.PlayerBarFragment;
import com.caldania.wisdomhill.model.RecentPlayStroy;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.tables.PlayInfo;
import com.caldania.wisdomhill.utils.PlayInfoConvertor;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecentPlayActivity extends BaseActivity {

    /**
     * The intent carries no extras; the list is loaded in onResume, not from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RecentPlayActivity.class);
        context.startActivity(intent);
    }

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    RecentPlayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_play);
        // Has to follow setContentView, since the injector looks up recyclerView in the inflated
        // layout; until this line the field is null.
        ButterKnife.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListItemDecoration(this));
        adapter = new RecentPlayAdapter();
        adapter.setOnItemClickListenner(new OnItemClickListenner() {
            @Override
            public void onItemClicked(View view, int position) {
                List<Story> stories = new ArrayList<>();
                for (RecentPlayStroy recentPlayStroy : adapter.getList()) {
                    stories.add(recentPlayStroy.getStory());
                }
                List<PlayInfo> list = new ArrayList<>();
                // The converter fills list from stories and returns the index to start at within
                // that list, which replaces the adapter position handed to the player.
                position = PlayInfoConvertor.convertFromStory(list, stories, position);
                PlayerActivity.startWithSingle(RecentPlayActivity.this, list, position);
            }
        });
        recyclerView.setAdapter(adapter);
        // replace removes any fragment already in playerBarFl, so a fragment restored after
        // recreation is swapped out rather than stacked under the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.playerBarFl, new PlayerBarFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            MainActivity.startClearTop(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the player refreshes the list; on failure, or
        // on a reply whose result flag is false, the adapter keeps its earlier items.
        SimpleApi.get(this).articles(RecentPlayStoryDao.findIds(), new Callback<ApiResp<Story>>() {
            @Override
            public void success(ApiResp<Story> storyApiResp, Response response) {
                if (storyApiResp.isResult()) {
                    adapter.setList(RecentPlayStoryDao.findAll(storyApiResp.getDatas()));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        Analyse.onResume(this, "最近播放页面");
    }

    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "最近播放页面");
    }
}
