/*
 * Shows a search screen where the user types a work number, runs ActivityWorkSearchRunnable on a
 * ThreadHandler, and lists the matching works in a single-column RecyclerView with like buttons.
 * Search results and like-count changes come back as Messages to the nested
 * ActivityWorkSearchHandler, which writes them into the RefreshLatestPhotoAdapter it shares with
 * the activity. A like click changes the count at once through message 6 or 7 and then starts a
 * PraiseHelper check. When that check reports a failure type, the listener flips the item again
 * with noTypeChangeLove. The ThreadHandler is created first in onCreate and released in onDestroy.
 */
package library.bestvee.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.api.ThreadHandler;
import app.xun.login.activity.ZhihuishanLoginAssistantActivity;

import com.caldania.analyse.Analyse;

import java.util.List;

import library.bestvee.activity.R;
import library.bestvee.activity.adapter.RefreshLatestPhotoAdapter;
import library.caldania.activity.handler.OAuthUIHandler;
import library.caldania.activity.helper.PraiseHelper;
import library.caldania.activity.listener.PraiseStateListener;
import library.caldania.activity.model.LatestWorksInfo;
import library.bestvee.activity.runnable.ActivityWorkSearchRunnable;

public class ActivityWorkSearchActivity extends AppCompatActivity {
    private PraiseStateListener mPraiseStateListener;
    /**
     * Replaced by a new PraiseHelper on every like click, so it only refers to the most recent
     * check.
     */
    private PraiseHelper mPraiseHelper;
    private InputMethodManager imm;

    private EditText activityWorkSearchContentEt;
    private RecyclerView activityWorkSearchRv;

    private ThreadHandler mThreadHandler;
    private RefreshLatestPhotoAdapter mRefreshLatestPhotoAdapter;
    /**
     * Built in initObj from the adapter, so it holds the same adapter instance that the
     * RecyclerView shows.
     */
    private ActivityWorkSearchHandler mActivityWorkSearchHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before init so searchWork and the like listener can post work to it as soon as
        // the views exist.
        mThreadHandler = new ThreadHandler();
        mThreadHandler.onCreate(this);

        setContentView(R.layout.acitivty_activity_work_search);

        init();

        // imm is set only after init, but searchWork, the one other user of it, runs only from
        // later user actions.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activityWorkSearchContentEt.getWindowToken(), 0);
    }

    /**
     * init something
     */
    private void init() {
        // Order matters: initView fills the view fields used by the later steps, and
        // initRecyclerView must create the adapter before initObj hands it to the handler.
        initView();
        initToolbar();
        initListener();
        initRecyclerView();
        initObj();
    }

    /**
     * init listener
     */
    private void initListener() {
        activityWorkSearchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchWork();
                }
                // Returning false leaves the editor's default handling of the key in place,
                // including for the search action.
                return false;
            }
        });

        mPraiseStateListener = new PraiseStateListener() {
            @Override
            public void onActivityOverChecked(int type, int position, int isLove) {
                // The type values are 0 for the activity being over, 1 for not logged in and 2 for
                // no network. Any other value does nothing.
                switch (type) {
                    case 0: {

                        /* activity over */
                        Toast.makeText(ActivityWorkSearchActivity.this, R.string.activity_over_toast_str, Toast.LENGTH_SHORT).show();

                        noTypeChangeLove(position);
                        break;
                    }
                    case 1 : {

                        /* no login */
                        Toast.makeText(ActivityWorkSearchActivity.this, R.string.no_login_str, Toast.LENGTH_SHORT).show();
                        noTypeChangeLove(position);
                        Bundle bundle = new Bundle();
                        bundle.putInt("bundle_position", position);
                        // Starts the login screen with request code 100 and passes the clicked
                        // position under "bundle_position".
                        ZhihuishanLoginAssistantActivity.startForResult(ActivityWorkSearchActivity.this, 100, bundle);

                        break;
                    }
                    case 2: {
                        noTypeChangeLove(position);
                        Toast.makeText(ActivityWorkSearchActivity.this, R.string.no_net_str, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        };
    }

    /**
     * init object
     */
    private void initObj() {
        mActivityWorkSearchHandler = new ActivityWorkSearchHandler(this, mRefreshLatestPhotoAdapter);
    }

    /**
     * init recyclerview
     */
    private void initRecyclerView() {
        // A span count of 1 gives a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        activityWorkSearchRv.setLayoutManager(layoutManager);

        mRefreshLatestPhotoAdapter = new RefreshLatestPhotoAdapter(this);

        mRefreshLatestPhotoAdapter.setOnLoveClickListener(new RefreshLatestPhotoAdapter.OnLoveClickListener() {
            @Override
            public void onLoveClicked(View view, LatestWorksInfo latestWorksInfo, int position) throws Exception {
                // Integer.parseInt throws NumberFormatException if the stored like count is not
                // plain digits, so a like count of "5" becomes 5 here.
                int likecount = Integer.parseInt(mRefreshLatestPhotoAdapter.getItem(position).getLikeCount());
                if (latestWorksInfo.isUnLoved()) {
                    // For an unloved item with count 5 this queues message 6 with "6". The item
                    // changes only when the handler processes the message.
                    sendUiMessage(6, position, String.valueOf(likecount + 1));
                    mPraiseHelper = new PraiseHelper(ActivityWorkSearchActivity.this, mThreadHandler, mActivityWorkSearchHandler, mPraiseStateListener, latestWorksInfo, position, 0);
                } else {
                    sendUiMessage(7, position, String.valueOf(likecount - 1));
                    mPraiseHelper = new PraiseHelper(ActivityWorkSearchActivity.this, mThreadHandler, mActivityWorkSearchHandler, mPraiseStateListener, latestWorksInfo, position, 1);
                }
                // If the check fails, mPraiseStateListener gets the failure type and calls
                // noTypeChangeLove for this position.
                mPraiseHelper.startCheck();
                // This refresh can run before message 6 or 7 is handled; the handler calls
                // notifyDataSetChanged again once it writes the new count.
                mRefreshLatestPhotoAdapter.notifyDataSetChanged();
            }
        });


        activityWorkSearchRv.setAdapter(mRefreshLatestPhotoAdapter);
    }

    /**
     * find view
     */
    private void initView() {
        activityWorkSearchContentEt = (EditText) findViewById(R.id.activityWorkSearchContentEt);
        activityWorkSearchRv = (RecyclerView) findViewById(R.id.activityWorkSearchRv);
    }

    /**
     * init toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activityWorkSearchToolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * 无状态按钮取消更改
     * @param position
     */
    private void noTypeChangeLove(int position) {
        // Reads the item's state at the time of the call. An item marked unloved with count 6
        // becomes loved with "7", and any other item becomes subtracted with one less.
        int count = Integer.parseInt(mRefreshLatestPhotoAdapter.getItem(position).getLikeCount());
        if (mRefreshLatestPhotoAdapter.getItem(position).isUnLoved()) {
            setChangeLove(position, LatestWorksInfo.VAL_LOVED, String.valueOf(count + 1));
        } else {
            setChangeLove(position, LatestWorksInfo.VAL_SUBTRACT, String.valueOf(count - 1));
        }
    }

    /**
     * 设点赞操作
     * @param position
     * @param type add ,subtract
     */
    private void setChangeLove(int position, String type, String likeCount) {
        // An empty type leaves the item and the list unchanged.
        if (!TextUtils.isEmpty(type)) {
            mRefreshLatestPhotoAdapter.getItem(position).setLikeCount(likeCount);
            mRefreshLatestPhotoAdapter.getItem(position).setVal(type);
            mRefreshLatestPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择按钮
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_search) {
            searchWork();
        }
        // The superclass is called even after finish or a search, so the method returns whatever
        // the superclass returns for these items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 按作品号搜索作品
     */
    private void searchWork() {
        // Only exactly empty text is rejected; text of spaces alone is still sent as a work
        // number.
        if (activityWorkSearchContentEt.getText().toString().equals("")) {
            Toast.makeText(this, "请输入作品号", Toast.LENGTH_SHORT).show();
        } else {
            // getStringExtra returns null when the activity was started without this extra, and
            // that null is what gets passed to the runnable.
            String title = getIntent().getStringExtra("extra_activity_name");
            mThreadHandler.post(new ActivityWorkSearchRunnable(this, mActivityWorkSearchHandler, activityWorkSearchContentEt.getText().toString(), title));
            // The keyboard is hidden only when a search is actually posted.
            imm.hideSoftInputFromWindow(activityWorkSearchContentEt.getWindowToken(), 0);
        }
    }

    /**
     * send message
     * @param what what
     * @param position position
     * @param likeCount like count
     */
    private void sendUiMessage(int what, int position, String likeCount) {
        // arg1 carries the list position and obj the new like count as a String; handleMessage
        // reads these same fields for codes 6 and 7.
        Message message = mActivityWorkSearchHandler.obtainMessage();
        message.arg1 = position;
        message.obj = likeCount;
        message.what = what;
        mActivityWorkSearchHandler.sendMessage(message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_acitivty_search_photo, menu);
        return true;
    }

    /**
     * start
     *
     * @param context      context
     * @param activityName activityName
     */
    public static void startActivityPhotoSearchActivity(Context context, String activityName) {
        Intent intent = new Intent(context, ActivityWorkSearchActivity.class);
        // The key must match the one searchWork reads back.
        intent.putExtra("extra_activity_name", activityName);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the onCreate call on the same ThreadHandler.
        mThreadHandler.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page label as onResume.
        Analyse.onPause(this, "查找作品页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this, "查找作品页面");
    }

    /**
     * Static nested class, so it holds the activity only through the reference passed to its
     * constructor.
     */
    public static class ActivityWorkSearchHandler extends OAuthUIHandler {
        private Activity activity;
        private RefreshLatestPhotoAdapter refreshLatestPhotoAdapter;

        public ActivityWorkSearchHandler(Activity activity, RefreshLatestPhotoAdapter refreshLatestPhotoAdapter) {
            super(activity);
            this.activity = activity;
            this.refreshLatestPhotoAdapter = refreshLatestPhotoAdapter;
        }

        @Override
        public void handleMessage(Message msg) {
            // The result carries the search results, 6 and 7 the optimistic like counts, 8 opens
            // sharing and a failure is a network failure. Other codes are ignored.
            switch (msg.what) {
                case WHAT_RESULT_OK: {
                    /* 初始化信息 */

                    List<LatestWorksInfo> infos = (List<LatestWorksInfo>) msg.obj;
                    // msg.obj must be a List of LatestWorksInfo, and it replaces the adapter's
                    // whole list.
                    refreshLatestPhotoAdapter.setList(infos);

                    // An empty list still replaces the shown results before the toast appears, so
                    // the old results are cleared.
                    if (infos.isEmpty()) {
                        Toast.makeText(activity, "没有该作品号的作品哦", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                case 6: {

                    int positionplus = msg.arg1;
                    String likecountplus = (String) msg.obj;
                    // Writes the count and the loved state for the position given in arg1.
                    refreshLatestPhotoAdapter.getItem(positionplus).setLikeCount(likecountplus);
                    refreshLatestPhotoAdapter.getItem(positionplus).setVal(LatestWorksInfo.VAL_LOVED);
                    refreshLatestPhotoAdapter.notifyDataSetChanged();
                    break;
                }

                case 7: {
                    int positionsub = msg.arg1;
                    String likecountsub = (String) msg.obj;
                    refreshLatestPhotoAdapter.getItem(positionsub).setLikeCount(likecountsub);
                    // Same as code 6 but marks the item with VAL_SUBTRACT.
                    refreshLatestPhotoAdapter.getItem(positionsub).setVal(LatestWorksInfo.VAL_SUBTRACT);
                    refreshLatestPhotoAdapter.notifyDataSetChanged();
                    break;
                }
                case 8: {
                    // arg1 selects the item, and the String in obj is stored as its distance
                    // before the share screen opens with it.
                    LatestWorksInfo latestWorksInfo = refreshLatestPhotoAdapter.getItem(msg.arg1);
                    latestWorksInfo.setDistance((String) msg.obj);
                    GuidePhotoShareActivity.startGuidePhotoShareActivity(activity, latestWorksInfo);
                    break;
                }
                case WHAT_RESULT_FAILE: {
                    Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }
}
