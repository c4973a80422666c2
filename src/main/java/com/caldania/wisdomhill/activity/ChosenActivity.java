/*
 * Shows an endless list of chosen stories, fetched through SimpleApi.loadChosen in pages of
 * PAGE_SIZE, with a PlayerBarFragment placed in playerBarFl. Scrolling to the last item requests
 * the next page, and isLoading keeps only one request in flight at a time. The page counter
 * advances only after a successful result, so a failed page is requested again on the next scroll.
 * Tapping a story opens it in WebViewActivity when UrlUtils can build a link.
 */
package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import app.xun.api.ApiResp;
import app.xun.widget.RecyclerView.OnSimpleItemClickListenner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.adapter.ChosenAdapter;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.fragment.PlayerBarFragment;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.utils.UrlUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChosenActivity extends BaseActivity {
    public static final int PAGE_SIZE = 10;

    /**
     * Pages are numbered from 1; after the first successful load this becomes 2.
     */
    private int page = 1;

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    @InjectView(R.id.loadingPb)
    ProgressBar loadingPb;

    private ChosenAdapter chosenAdapter;

    private LinearLayoutManager linearLayoutManager;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChosenActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_story_detail);

        ButterKnife.inject(this);

        getSupportFragmentManager().beginTransaction().replace(R.id.playerBarFl, new PlayerBarFragment()).commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The first page is requested before the adapter exists. Retrofit delivers the callback
        // later on the main thread, by which time onCreate has set the adapter.
        loadMoreData();

        linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.v("AAA","findLastCompletelyVisibleItemPosition:"+linearLayoutManager.findLastCompletelyVisibleItemPosition());
                Log.v("AAA","getChildCount-1:"+(linearLayoutManager.getChildCount() - 1));
                // With 10 items loaded, a fully visible index of 9 matches 10 - 1 and triggers the
                // next page. With an empty list both sides are -1, so the check also passes, and
                // isLoading stops repeat requests.
                if(linearLayoutManager.findLastCompletelyVisibleItemPosition() == chosenAdapter.getItemCount() - 1) {
                    loadMoreData();
                }
            }
        });

        recyclerView.setLayoutManager(linearLayoutManager);
        chosenAdapter = new ChosenAdapter();
        chosenAdapter.setOnSimpleItemClickListenner(new OnSimpleItemClickListenner<Story>() {
            @Override
            public void onItemClicked(Story story) {
                String url = UrlUtils.getLinkByStory(story);
                // Stories with no buildable link ignore the tap.
                if(url != null) {
                    WebViewActivity.start(ChosenActivity.this,story.getTitle(),url,story.getStoryId(),story.getImage());
                }
            }
        });
        recyclerView.setAdapter(chosenAdapter);
    }

    private boolean isLoading;

    private void loadMoreData() {
        // Calls made while a request is pending do nothing.
        if(!isLoading) {
            SimpleApi.get(this).loadChosen(String.valueOf(page),String.valueOf(PAGE_SIZE),new Callback<ApiResp<Story>>() {
                @Override
                public void success(ApiResp<Story> storyApiResp, Response response) {
                    isLoading = false;
                    loadingPb.setVisibility(View.GONE);
                    if(storyApiResp != null && storyApiResp.isResult()) {
                        renderView(storyApiResp.getDatas());
                        // The page moves forward only when the response reports a result, so an
                        // unsuccessful response leaves the same page to be fetched again.
                        page++;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    isLoading = false;
                    loadingPb.setVisibility(View.GONE);
                }
            });
            // This is set after enqueueing, which is still before either callback can run because
            // they arrive later on the main thread.
            isLoading = true;
            loadingPb.setVisibility(View.VISIBLE);
        }
    }

    private void renderView(List<Story> stories) {
        chosenAdapter.setList(stories);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPause so the analytics start and end calls pair up.
        Analyse.onResume(this, "精选列表页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "精选列表页面");
    }
}
