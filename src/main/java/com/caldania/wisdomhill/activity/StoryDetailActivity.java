/*
 * Lists the stories of one category and lets the user play, open, download or favorite them; the
 * category id and title arrive as intent extras. onCreate starts a private HandlerThread, sets up
 * the adapter and calls init, which posts a StoryRunnable to that thread when a category id is
 * present. The runnable calls the story API off the main thread. It reports back through UIHandler
 * on the main looper with message 1 (show spinner), 0 (the story list) and 2 (hide spinner), so
 * renderList and all view changes run on the main thread. Menu actions read the adapter's current
 * list, and onDestroy quits the background looper.
 */
package com.caldania.wisdomhill.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import app.xun.api.ApiResp;
import app.xun.widget.RecyclerView.OnItemClickListenner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.adapter.SongListAdapter;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.base.BaseApplication;
import com.caldania.wisdomhill.dao.LovedCategoryDao;
import com.caldania.wisdomhill.fragment.PlayerBarFragment;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.tables.PlayInfo;
import com.caldania.wisdomhill.utils.PlayInfoConvertor;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class StoryDetailActivity extends BaseActivity {
    /**
     * Keys read back by init; start is the only place shown that writes them.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_CATEGORY_ID = "extra_category_id";
    BaseApplication app;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String categoryId;
    private SongListAdapter mAdapter;
    /**
     * Posts work to the HandlerThread started in onCreate; its looper is quit in onDestroy.
     */
    private Handler threadHandler;
    @InjectView(R.id.loadingPb)
    ProgressBar loadingPb;
    /**
     * Set in onCreateOptionsMenu and reused by love() to swap the icon. love is reached only from
     * this menu's item, so the item exists by then.
     */
    MenuItem loveMi;

    public static void start(Context context, String title, String categoryId) {
        Intent starter = new Intent(context, StoryDetailActivity.class);
        starter.putExtra(EXTRA_TITLE, title);
        starter.putExtra(EXTRA_CATEGORY_ID, categoryId);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One background thread per activity instance, named after the class. It must be started
        // before getLooper() can hand a looper to the handler.
        HandlerThread thread = new HandlerThread(StoryDetailActivity.class.getSimpleName());
        thread.start();
        threadHandler = new Handler(thread.getLooper());

        setContentView(R.layout.activity_story_detail);
        ButterKnife.inject(this);
        app = (BaseApplication) getApplication();
        mAdapter = new SongListAdapter(this);
        // No adapter is attached here. renderList attaches it once data arrives, so with no
        // category id or an unsuccessful call the list stays without one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        init();
    }

    void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);

        getSupportActionBar().setTitle(title);

        mAdapter.setOnItemClickListenner(new OnItemClickListenner() {
            @Override
            public void onItemClicked(View view, int position) {
                whenItemClicked(StoryDetailActivity.this, position);
            }
        });

        loadData();
        getSupportFragmentManager().beginTransaction().replace(R.id.playerBarFl, new PlayerBarFragment()).commit();
    }

    private void whenItemClicked(Context context, int position) {
        // Stories with an mp3 go to the player with the whole list converted to PlayInfo, starting
        // at the index the converter returns rather than the raw position. Other stories open as
        // web pages, and nothing happens when UrlUtils yields no link.
        if (!TextUtils.isEmpty(mAdapter.getItem(position).getMp3())) {
            final List<PlayInfo> items = new ArrayList<>();
            final int index = PlayInfoConvertor.convertFromStory(items, mAdapter.getList(), position);
            PlayerActivity.startWithSingle(context, items, index);
        } else {
            Story story = mAdapter.getItem(position);
            String url = UrlUtils.getLinkByStory(story);
            if (url != null) {
                WebViewActivity.start(this, story.getTitle(), url, story.getStoryId(), story.getImage());
            }
        }
    }

    private void loadData() {
        if (categoryId != null) {
            threadHandler.post(new StoryRunnable(this, categoryId));
        }
    }

    private void renderList(List<Story> response) {
        // A null response counts as zero. For example, 12 stories give the subtitle 共12集 and null
        // gives 共0集.
        int count = response == null ? 0 : response.size();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(String.format("共%s集", count));
        } else Crashlytics.log("getSupportActionBar() == null");
        mAdapter.setList(response);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_play_all) {
            onPlayAllClicked();
        } else if (item.getItemId() == R.id.action_download_all) {
            onDownloadClicked();
        } else if (item.getItemId() == R.id.action_love) {
            love();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Every branch still falls through to super, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    private void onPlayAllClicked() {
        // Does nothing when the adapter has no list yet or the list is empty. Otherwise it
        // converts every story and starts at index 0, ignoring the index the converter returns.
        if (!(mAdapter.getList() == null || mAdapter.getList().size() <= 0)) {
            final List<PlayInfo> items = new ArrayList<>();
            PlayInfoConvertor.convertFromStory(items, mAdapter.getList(), 0);
            PlayerActivity.startWithAll(this, items);

        }
    }

    private void onDownloadClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确认打包下载？");
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadAll();
            }
        });
        builder.setNegativeButton("取消", null);

        builder.show();

    }

    public void downloadAll() {
        // Sets the flag on the adapter and rebinds every row with notifyDataSetChanged; what the
        // flag does to a row is decided in SongListAdapter.
        mAdapter.setDownloadFlag(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.storydetail, menu);
        // Shows a filled heart when LovedCategoryDao holds this category id, and the outline
        // otherwise.
        int resId = isLove() ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_outline_white_24dp;
        loveMi = menu.findItem(R.id.action_love);
        loveMi.setIcon(resId);
        return super.onCreateOptionsMenu(menu);
    }


    private void love() {
        if (isLove()) {
            LovedCategoryDao.del(categoryId);
        } else {
            LovedCategoryDao.save(categoryId);
        }
        // Re-reads the store instead of inverting the old state, so the icon matches what was
        // actually saved or deleted.
        int resId = isLove() ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_outline_white_24dp;
        loveMi.setIcon(resId);
    }

    private boolean isLove() {
        return LovedCategoryDao.isHave(categoryId);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this, "歌曲列表页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "歌曲列表页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the thread started in onCreate; messages still queued on its looper are not run.
        threadHandler.getLooper().quit();
    }


    class StoryRunnable implements Runnable {
        private Context context;
        private String categoryId;
        private Handler uiHandler;

        public StoryRunnable(Context context, String categoryId) {
            this.context = context;
            this.categoryId = categoryId;
            // UIHandler binds to the main looper explicitly, so its messages are handled on the
            // main thread whichever thread builds the runnable.
            this.uiHandler = new UIHandler();
        }

        @Override
        public void run() {
            try {
                // Messages sent to one handler are delivered in the order sent, so the UI sees
                // show spinner, then the list, then hide spinner.
                uiHandler.sendEmptyMessage(1);
                ApiResp<Story> storyApiResp = SimpleApi.get(context).story(categoryId);
                // A null or unsuccessful response sends no list and leaves the screen as it was.
                // The spinner is hidden on every path, including an exception.
                if (storyApiResp != null && storyApiResp.isResult()) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(0, storyApiResp.getDatas()));
                }
                uiHandler.sendEmptyMessage(2);
            } catch (Exception e) {
                e.printStackTrace();
                uiHandler.sendEmptyMessage(2);
            }
        }
    }

    class UIHandler extends Handler {
        public UIHandler() {
            super(StoryDetailActivity.this.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Unchecked cast of the list sent by StoryRunnable. It may be null if the
                    // response carried no data, and renderList treats that as empty.
                    final List<Story> stories = (List<Story>) msg.obj;
                    renderList(stories);
                    break;
                case 1:
                    Log.v("loadingPb", " start");
                    loadingPb.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    Log.v("loadingPb", " end");
                    loadingPb.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
