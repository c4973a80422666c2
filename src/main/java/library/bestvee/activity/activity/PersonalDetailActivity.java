/*
 * Shows a user's profile header and a paged list of their photo entries. Background runnables
 * posted to a ThreadHandler send their results as messages to the inner PhotoHandler, which
 * handles them on the UI thread. The activity and the handler share the adapter, the page counter
 * and the loading flag: loadData sets mLoading, the handler's load-end message clears it, and
 * result messages set or advance mPageNumber. A like tap updates the item at once through handler
 * messages and then starts a PraiseHelper check, whose failure callbacks undo the change. When no
 * user id is given, a long press offers to delete an entry.
 */
package library.bestvee.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.api.ThreadHandler;
import app.xun.login.activity.ZhihuishanLoginAssistantActivity;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import app.xun.widget.RecyclerView.OnSimpleItemLongClickListenner;
import app.xun.widget.RecyclerView.RecyclerViewHeader;

import com.caldania.analyse.Analyse;
import com.caldania.utils.LogCat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import library.bestvee.activity.R;
import library.bestvee.activity.adapter.RefreshLatestPhotoAdapter;
import library.bestvee.activity.dialog.DelMyJoin;
import library.bestvee.activity.dialog.LoadingDialog;
import library.bestvee.activity.dialog.PromptDialog;
import library.caldania.activity.handler.OAuthUIHandler;
import library.caldania.activity.helper.PraiseHelper;
import library.caldania.activity.listener.PraiseStateListener;
import library.caldania.activity.model.LatestWorksInfo;
import library.caldania.activity.model.UserJoinResp;
import library.bestvee.activity.runnable.DelPhotoRunnable;
import library.bestvee.activity.runnable.PersonDetailRunnable;
import library.bestvee.activity.util.ImageDisplayUtil;

public class PersonalDetailActivity extends AppCompatActivity {
    /**
     * Request code used to open the login screen from the praise listener and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_LOGIN = 100;

    private Toolbar mToolbar;
    private CircleImageView mHeadPhotoCiv;
    private TextView mNickname2Tv;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeader mRecyclerViewHeader;
    private LinearLayout mLoadMessageLl;
    private LinearLayout mContentEmptyLl;
    /**
     * Receives every background result and the like-count messages; it is created in
     * initPraiseListener with the loading dialog from initView.
     */
    private PhotoHandler mPhotoHandler;
    private PraiseStateListener mPraiseStateListener;
    private ThreadHandler mThreadHandler;
    /**
     * Looked up from the same view id as mContentEmptyLl, so both fields refer to one view; the
     * handler shows it when no first page has arrived.
     */
    private LinearLayout personDetailContentEmptyLl;                //我加入的为空时
    private LoadingDialog mLoadingDialog;

    private RefreshLatestPhotoAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced on every like tap, so only the most recent check is held.
     */
    private PraiseHelper mPraiseHelper;
    /**
     * Next page to request: 1 until the first page arrives, then 2, then one more for each further
     * page appended.
     */
    private int mPageNumber = 1;
    /**
     * True from loadData until WHAT_LOAD_END; while set, the scroll listener requests nothing.
     */
    private boolean mLoading;
    /**
     * A null id passes true to the adapter and enables long-press deletion.
     */
    private String mHisId;

    public static void start(Context context) {
        PersonalDetailActivity.start(context, null);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is reused and the activities
     * above it are closed.
     */
    public static void start(Context context, String hisId) {
        Intent intent = new Intent(context, PersonalDetailActivity.class);
        intent.putExtra("extra_his_id", hisId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before init and loadData, which both post work to it; onDestroy shuts it down.
        mThreadHandler = new ThreadHandler();
        mThreadHandler.onCreate(this);

        setContentView(R.layout.activity_personaldetail);

        Intent intent = getIntent();
        // Read before init because initRecyclerView chooses the adapter mode and the long-press
        // listener from it.
        mHisId = intent.getStringExtra("extra_his_id");
        init();
        // mPageNumber is still 1 here, so this fetches the first page.
        loadData(mPageNumber);
    }

    private void init() {
        initToolbar();
        // Must run before initPraiseListener, which hands the loading dialog created here to
        // PhotoHandler.
        initView();
        initPraiseListener();
        initRecyclerView();
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The home arrow is handled in onOptionsItemSelected, where it finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        mLoadingDialog = new LoadingDialog(this);
        mHeadPhotoCiv = (CircleImageView) findViewById(R.id.headphotoCiv);
        mNickname2Tv = (TextView) findViewById(R.id.nickname2Tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.activityRv);
        mRecyclerViewHeader = (RecyclerViewHeader) findViewById(R.id.persondetail_header);
        mLoadMessageLl = (LinearLayout) findViewById(R.id.personDetailLoadMessageLl);
        mContentEmptyLl = (LinearLayout) findViewById(R.id.personDetailContentEmptyLl);
        personDetailContentEmptyLl = (LinearLayout) findViewById(R.id.personDetailContentEmptyLl);
    }

    private void initPraiseListener() {
        mPhotoHandler = new PhotoHandler(this, mLoadingDialog);
        // Type 0 means the activity is over, 1 means not logged in and 2 means no network; each
        // one undoes the like already shown via noTypeChangeLove, and other types are ignored.
        mPraiseStateListener = new PraiseStateListener() {
            @Override
            public void onActivityOverChecked(int type, int position, int isLove) {
                switch (type) {
                    case 0:
                        Toast.makeText(PersonalDetailActivity.this, R.string.activity_over_toast_str, Toast.LENGTH_SHORT).show();
                        noTypeChangeLove(position);
                        break;
                    case 1:
                        Toast.makeText(PersonalDetailActivity.this, R.string.no_login_str, Toast.LENGTH_SHORT).show();
                        noTypeChangeLove(position);
                        Bundle dataBundle = new Bundle();
                        // Saved so onActivityResult knows which item to like again after login.
                        dataBundle.putInt("bundle_position", position);
                        ZhihuishanLoginAssistantActivity.startForResult(PersonalDetailActivity.this, REQUEST_CODE_LOGIN, dataBundle);
                        break;
                    case 2:
                        noTypeChangeLove(position);
                        Toast.makeText(PersonalDetailActivity.this, R.string.no_net_str, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getApplication(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewHeader.attachTo(mRecyclerView, true);
        mAdapter = new RefreshLatestPhotoAdapter(this, mHisId == null);
        mAdapter.setOnLoveClickListener(new RefreshLatestPhotoAdapter.OnLoveClickListener() {
            @Override
            public void onLoveClicked(View view, LatestWorksInfo latestWorksInfo, int position) {
                // The like count is a decimal string. With "5" on an unloved item, message 6
                // carries "6" and the check uses type 0; on a loved item, message 7 carries "4"
                // and type 1.
                int likecount = Integer.parseInt(mAdapter.getItem(position).getLikeCount());
                if (latestWorksInfo.isUnLoved()) {
                    // Only queued; the handler applies the new count and state when it processes
                    // the message.
                    sendUiMessage(6, position, String.valueOf(likecount + 1));
                    mPraiseHelper = new PraiseHelper(PersonalDetailActivity.this, mThreadHandler, mPhotoHandler, mPraiseStateListener, latestWorksInfo, position, 0);
                } else {
                    sendUiMessage(7, position, String.valueOf(likecount - 1));
                    mPraiseHelper = new PraiseHelper(PersonalDetailActivity.this, mThreadHandler, mPhotoHandler, mPraiseStateListener, latestWorksInfo, position, 1);
                }
                mPraiseHelper.startCheck();
                // Runs before the queued message is handled, and the handler notifies the adapter
                // again once it applies the change.
                mAdapter.notifyDataSetChanged();
            }
        });
        // Deletion by long press is offered only when no user id was given.
        if(mHisId == null)
            mAdapter.setOnSimpleItemLongClickListenner(new OnSimpleItemLongClickListenner<LatestWorksInfo>() {
                @Override
                public void onSimpleItemLongClicked(final LatestWorksInfo entity) {
                    delMyJoinAlert(entity);
                }
            });

        // Loads the next page whenever the last item is fully visible and no page is loading. On an
        // empty list both sides are -1, so this also fires.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling fires this callback many times, and the mLoading check keeps it to one
                // request per page.
                if (!mLoading && mLayoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    LogCat.v(PersonalDetailActivity.this, "loadMoreData");
                    loadData(mPageNumber);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void delMyJoinAlert(final LatestWorksInfo latestWorksInfo) {
        DelMyJoin delMyJoin = new DelMyJoin(this);
        AccessTokenPreferencesDao.get(this);
        // Confirming posts a DelPhotoRunnable; the handler then removes the item on message 11 or
        // shows an error on message 9.
        delMyJoin.show("你确定要删除这张照片吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delMyJoinRunnable(latestWorksInfo);
            }
        });
    }

    private void delMyJoinRunnable(LatestWorksInfo latestWorksInfo) {
        // The deletion runs through ThreadHandler and reports back only through mPhotoHandler.
        mThreadHandler.post(new DelPhotoRunnable(this, latestWorksInfo, mPhotoHandler));
    }

    private void loadData(int pageNumber) {
        // Set before posting so scroll callbacks that arrive meanwhile do not post the same page
        // again.
        mLoading = true;
        mThreadHandler.post(new PersonDetailRunnable(this, mHisId, pageNumber, mPhotoHandler));
    }

    /**
     * After a successful login started from case 1 of the praise listener, the same position is
     * toggled again and sent. This reapplies the like that was undone before the login screen
     * opened. It assumes the list has not shifted meanwhile.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            // Expects the login screen to return the position bundle under "extra_request".
            Bundle dataBundle = data.getBundleExtra("extra_request");
            int position = dataBundle.getInt("bundle_position");

            noTypeChangeLove(position);
            // After the reapply the item is usually loved, so type 0 is sent, matching what a tap
            // on an unloved item sends.
            new PraiseHelper(this, mThreadHandler, mPhotoHandler, mPraiseStateListener, mAdapter.getItem(position), position,
                    mAdapter.getItem(position).isLoved() ? 0 : 1).startCheck();
        }
    }

    private void sendUiMessage(int what, int position, String likeCount) {
        // obtainMessage takes a pooled Message whose target is already mPhotoHandler.
        Message message = mPhotoHandler.obtainMessage();
        message.arg1 = position;
        message.obj = likeCount;
        message.what = what;
        mPhotoHandler.sendMessage(message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_person, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_refresh) {
            // Refresh asks for page 1 without checking mLoading.
            loadData(1);
        }
        // Still delegates to super after finish, and returns its result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ThreadHandler that onCreate started.
        mThreadHandler.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same screen name as onResume so the two calls pair up.
        Analyse.onPause(this, "个人详情界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this, "个人详情界面");
    }

    /**
     * Flips the like state and count of one item. A loved item showing "6" becomes unloved with
     * "5", which undoes a tap on an item that showed "5".
     */
    private void noTypeChangeLove(int position) {
        int count = Integer.parseInt(mAdapter.getItem(position).getLikeCount());
        if (mAdapter.getItem(position).isUnLoved()) {
            setChangeLove(position, LatestWorksInfo.VAL_LOVED, String.valueOf(count + 1));
        } else {
            setChangeLove(position, LatestWorksInfo.VAL_SUBTRACT, String.valueOf(count - 1));
        }
    }

    private void setChangeLove(int position, String type, String likeCount) {
        // Nothing changes when the type string is empty.
        if (!TextUtils.isEmpty(type)) {
            mAdapter.getItem(position).setLikeCount(likeCount);
            mAdapter.getItem(position).setVal(type);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the UI thread and handles the message codes sent by the background runnables and by
     * sendUiMessage. The result is the first page with user info, 5 is a further page, 4 means no
     * more data, 6 and 7 are like changes, 8 opens sharing, 9 is a failed delete and 11 is a
     * deleted item. Load start and load end toggle the loading dialog and the loading message.
     */
    public class PhotoHandler extends OAuthUIHandler {
        /**
         * Set in the constructor to the activity's loading dialog, so the handler shows and
         * dismisses the same dialog.
         */
        LoadingDialog loadingDialog;
        /**
         * Set only by WHAT_RESULT_OK; case 8 reads the avatar from it.
         */
        private UserJoinResp userJoinResp;

        public PhotoHandler(Activity activity, LoadingDialog loadingDialog) {
            super(activity);
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void handleMessage(Message msg) {
            // super handles each message before the switch below.
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RESULT_OK:
                    userJoinResp = (UserJoinResp) msg.obj;
                    setUserInfo(PersonalDetailActivity.this, userJoinResp.getUser());
                    mAdapter.setList(userJoinResp.getUserJoin());
                    // Page 1 has just been applied, so the next scroll requests page 2.
                    mPageNumber = 2;
                    loadingDialog.dismiss();
                    break;
                case WHAT_LOAD_START:
                    loadingDialog.show();
                    break;
                case WHAT_LOAD_END:
                    mLoading = false;
                    // Hides the loading message and frees the scroll listener to request again.
                    mLoadMessageLl.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    break;
                case 5:
                    List<LatestWorksInfo> latestWorksInfos = (List<LatestWorksInfo>) msg.obj;
                    // Adds to the adapter's own list in place, then notifies the adapter.
                    mAdapter.getList().addAll(latestWorksInfos);
                    mAdapter.notifyDataSetChanged();
                    // For example, after page 2 arrives the counter moves from 2 to 3.
                    mPageNumber++;
                    loadingDialog.dismiss();
                    break;
                case 6:
                    int positionplus = msg.arg1;
                    String likecountplus = (String) msg.obj;
                    // Applies the count computed in onLoveClicked and marks the item loved; case 7
                    // below does the same with the subtract state.
                    mAdapter.getItem(positionplus).setLikeCount(likecountplus);
                    mAdapter.getItem(positionplus).setVal(LatestWorksInfo.VAL_LOVED);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    int positionsub = msg.arg1;
                    String likecountsub = (String) msg.obj;
                    mAdapter.getItem(positionsub).setLikeCount(likecountsub);
                    mAdapter.getItem(positionsub).setVal(LatestWorksInfo.VAL_SUBTRACT);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 8:
                    int position = msg.arg1;
                    LatestWorksInfo latestWorksInfo = mAdapter.getItem(position);
                    // Fills the share data with the nickname shown in the header, the avatar from
                    // the cached response and the distance carried in msg.obj.
                    latestWorksInfo.setNickname(mNickname2Tv.getText().toString());
                    latestWorksInfo.setAvatar(userJoinResp.getUser().getAvatar());
                    latestWorksInfo.setDistance((String) msg.obj);
                    GuidePhotoShareActivity.startGuidePhotoShareActivity(PersonalDetailActivity.this, latestWorksInfo);
                    // The avatar is cleared on the list item again after the share screen is
                    // started.
                    latestWorksInfo.setAvatar(null);
                    break;
                case 9:
                    PromptDialog promptDialog = new PromptDialog(PersonalDetailActivity.this);
                    promptDialog.show(getString(R.string.del_error));
                    break;
                case 11:
                    LatestWorksInfo entity = (LatestWorksInfo) msg.obj;
                    // Removes the entry the delete runnable sends back as msg.obj.
                    mAdapter.removeItem(entity);
                    break;
                case 4:
                    // The empty view is shown only while no first page has been applied; the toast
                    // is shown every time.
                    if (mPageNumber == 1) {
                        personDetailContentEmptyLl.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(PersonalDetailActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        private void setUserInfo(@NonNull Context context, @NonNull UserJoinResp.UserEntity userInfo) {
            String avatar = userInfo.getAvatar();
            // With an empty avatar URL, the image view keeps whatever it already shows.
            if (!TextUtils.isEmpty(avatar)) {
                ImageDisplayUtil.display(context, avatar, mHeadPhotoCiv, R.drawable.activity_default_avatar, R.drawable.activity_default_avatar);
            }
            setUserNickname(userInfo);
        }

        private void setUserNickname(@NonNull UserJoinResp.UserEntity userInfo) {
            // Uses the nickname first, then the real name, then the account; for example, a user
            // with no nickname but a real name shows the real name.
            String result = userInfo.getNickname();
            if (TextUtils.isEmpty(result)) {
                result = userInfo.getRealname();
                if (TextUtils.isEmpty(result)) {
                    result = userInfo.getAccount();
                }
            }
            // When the account is null too, the previous text stays.
            if (result != null) mNickname2Tv.setText(result);
        }
    }
}
