/*
 * Shows a story's words as a five-column grid and drives dictation playback through
 * DictationService, switching between the grid and a status label as the service reports its
 * state. onCreate binds the views and calls init, which pauses PlayService, reads the Story from
 * the intent, fills the adapter and wires the MasterLayout button, whose mode picks start, stop or
 * reset. State reaches the screen two ways: onStart reads the static DictationService.state, and
 * while resumed a local broadcast with action "action" carries a "key" extra; both go to
 * renderByState. In the started state, ProgressRunnable and MyHandler loop every 100 ms, turning
 * the count of finished words into a percentage for the button's progress view.
 */
package com.caldania.wisdomhill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.widget.RecyclerView.OnSimpleItemClickListenner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.bishun.Word;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.adapter.DictationWordAdapter;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.base.BaseApplication;
import com.caldania.wisdomhill.custom.MasterLayout;
import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.service.DictationService;
import com.caldania.wisdomhill.service.PlayService;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DictationActivity extends BaseActivity {

    /**
     * Intent key under which startWithData stores the Story and init reads it back with
     * getSerializableExtra, so the story travels as a Serializable extra.
     */
    public static final String EXTRA_DATA = "extra_data";
    private MasterLayout masterLayout;
    @InjectView(R.id.photoIv)
    ImageView photoIv;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.stateTv)
    TextView stateTv;
    @InjectView(R.id.nameTv)
    TextView nameTv;
    @InjectView(R.id.categoryTv)
    TextView categoryTv;
    @InjectView(R.id.shuffleIv)
    ImageView shuffleIv;

    private List<Word> mWords;
    private DictationWordAdapter adapter;
    private Story story;
    private BaseApplication app;
    /**
     * Matches the same literal action string that StateReceiver checks in onReceive, so the two
     * strings must stay equal.
     */
    private IntentFilter intentFilter = new IntentFilter("action");
    private BroadcastReceiver broadcastReceiver;
    private Handler handler;
    private Runnable runnable;
    /**
     * The shuffle flag lives only in this activity: onShuffle flips it and forwards it to the
     * service, and onStart repaints the button from it.
     */
    private boolean isShuffle = false;

    /**
     * Callers must pass a non-null story, because init reads its words, title, category and image
     * straight away.
     */
    public static void startWithData(Context context, Story story) {
        Intent intent = new Intent(context, DictationActivity.class);
        intent.putExtra(EXTRA_DATA, story);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictation);
        // Injection must come before init, which writes to nameTv and categoryTv and configures
        // recyclerView.
        ButterKnife.inject(this);

        masterLayout = (MasterLayout) findViewById(R.id.MasterLayout01);
        app = (BaseApplication) getApplication();

        init();

        shuffleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShuffle();
            }
        });

        shuffleIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onShuffleToast();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dictation, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Order matters here: handler and runnable are created before onStart can post the runnable,
     * and the adapter gets its list and click listener before it is attached to the grid.
     */
    private void init() {
        adapter = new DictationWordAdapter();
        pauseStory();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        broadcastReceiver = new StateReceiver();
        handler = new MyHandler();
        runnable = new ProgressRunnable();

        story = (Story) getIntent().getSerializableExtra(EXTRA_DATA);
        mWords = story.getWords();
        nameTv.setText(story.getTitle());
        // The lookup may return null, in which case categoryTv keeps whatever text the layout gave
        // it.
        Category category = CategoryDao.findById(story.getCategory());
        if (category != null) {
            categoryTv.setText(category.getCategory());
        }

        adapter.setOnSimpleItemClickListenner(new OnSimpleItemClickListenner<Word>() {
            @Override
            public void onItemClicked(Word word) {
                BiShunActivity.start(DictationActivity.this, word.getZi());
            }
        });
        adapter.setList(mWords);
        // Five cells per row: for example, eleven words fill two full rows and one cell of a
        // third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        masterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按钮动画
                masterLayout.animation();
                //点击事件，主要进行对不同模式的操作
                switch (masterLayout.flg_frmwrk_mode) {
                    // Any mode other than 1, 2 or 3 leaves the click with only the animation.
                    case 1://开始
                        start();
                        break;
                    case 2://停止
                        stop();
                        masterLayout.reset();
                        stateTv.setVisibility(View.GONE);
                        // Removing the pending runnable halts the progress loop that MyHandler
                        // keeps re-posting.
                        handler.removeCallbacks(runnable);
                        break;
                    case 3:
                        masterLayout.reset();
                        break;
                }
            }
        });

        // UrlUtils builds the address from the story's image field, and Picasso loads it into
        // photoIv asynchronously.
        String url = UrlUtils.getUrl(story.getImage());
        Picasso.with(this)
                .load(url)
                .into(photoIv);
    }

    private void pauseStory() {
        PlayService.startWithPauseCmd(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_settings:
                SettingsActivity.start(this);
                break;
        }

        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // the screen is paused do not reach it. onStart fills that gap by reading
        // DictationService.state directly.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        Analyse.onResume(this, "听写页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        Analyse.onPause(this, "听写页面");
    }

    @Override
    protected void onStart() {
        super.onStart();
        String state = DictationService.state;
        renderByState(state);
        if (app.getDictationService() != null && app.getDictationService().isPlaying()) {
            Log.v("onStart", "isPlaying:" + app.getDictationService().isPlaying());
            masterLayout.animation();
        }

        int id = isShuffle ? R.drawable.bg_shuffle_on : R.drawable.bg_shuffle_off;
        shuffleIv.setBackgroundResource(id);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void start() {
        DictationService.startWithStartCmd(this, story);
    }

    private void stop() {
        DictationService.startWithStopCmd(this);
    }

    private void onShuffle() {
        isShuffle = !isShuffle;
        int id = isShuffle ? R.drawable.bg_shuffle_on : R.drawable.bg_shuffle_off;
        shuffleIv.setBackgroundResource(id);

        DictationService.startWithShuffleCmd(this, isShuffle);

        Toast.makeText(this, isShuffle ? "随机听写模式开启" : "随机听写模式关闭",
                Toast.LENGTH_SHORT).show();
    }

    private void onShuffleToast() {
        Toast toast = Toast.makeText(this, "随机顺序", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.END, 100, 180);
        toast.show();
    }

    /**
     * Only two state strings change the view. state_started hides the grid, shows stateTv and
     * starts the progress loop; state_completed stops the loop and shows the grid again. A null or
     * any other string leaves the view untouched.
     */
    private void renderByState(String state) {
        if (state != null) {
            switch (state) {
                case "state_started":
                    handler.post(runnable);
                    recyclerView.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    break;
                case "state_completed":
                    handler.removeCallbacks(runnable);
                    recyclerView.setVisibility(View.VISIBLE);
                    stateTv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwards the "key" extra of each broadcast with action "action" to renderByState.
     * LocalBroadcastManager delivers on the main thread, so the view changes there are allowed.
     */
    public class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action")) {
                String state = intent.getStringExtra("key");
                renderByState(state);
            }
        }
    }

    /**
     * Handles the messages ProgressRunnable sends: what 1 carries a percentage in arg1, which is
     * pushed to the button's progress view. Below 100 the runnable is scheduled again after 100
     * ms; at exactly 100 any pending run is removed, which ends the loop.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int progress = msg.arg1;
                    Log.v("ProgressRunnable", "progress:" + progress);
                    masterLayout.cusview.setupprogress(progress);
                    if (progress == 100) {
                        handler.removeCallbacks(runnable);
                    } else {
                        handler.postDelayed(runnable, 100);
                    }
                    break;
            }
        }
    }

    /**
     * Computes the share of finished words as an integer percentage. For example, 7 words done out
     * of 20 gives 7 * 100 / 20 = 35. When size is 0 no message is sent, so the loop stops until
     * the runnable is posted again.
     */
    class ProgressRunnable implements Runnable {

        @Override
        public void run() {
            if (DictationService.size != 0) {
                int progress = DictationService.worded.size() * 100 / DictationService.size;
                Message message = handler.obtainMessage(1, progress, 0);
                handler.sendMessage(message);
            }
        }
    }
}
