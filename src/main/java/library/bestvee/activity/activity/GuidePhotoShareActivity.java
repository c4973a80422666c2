/*
 * Shows one contest photo work passed in through the intent and lets the user share it, decline,
 * or enter the contest with their own photo. onCreate starts a ThreadHandler, then init() binds
 * views, reads the extra, wires listeners, sets up the toolbar, builds helpers and fills the
 * views, in that order. A SummaryRunnable posted on the ThreadHandler loads the contest summary
 * and hands it to ActivityTitleHandler, which swaps the placeholder toolbar title for the contest
 * title. The share button and the keyboard send action both open the same share popup for the
 * work.
 */
package library.bestvee.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.xun.api.ThreadHandler;
import app.xun.api.UIHandler;

import com.caldania.analyse.Analyse;

import library.bestvee.activity.R;
import library.caldania.activity.helper.DistanceHelper;
import library.caldania.activity.helper.SharePopHelper;
import library.caldania.activity.model.ActivitySummaryResp;
import library.caldania.activity.model.LatestWorksInfo;
import library.bestvee.activity.runnable.SummaryRunnable;
import library.bestvee.activity.util.ImageDisplayUtil;
import library.bestvee.activity.util.UrlUtils;
import library.bestvee.activity.util.UserNameUtil;
import library.bestvee.activity.view.GuideShareAttendPopView;
import library.bestvee.activity.view.ShareFrameLayout;
import library.bestvee.activity.view.UploadPhotoView;

public class GuidePhotoShareActivity extends AppCompatActivity {

    /**
     * Intent key for the work; startGuidePhotoShareActivity writes it and initExtra reads it back.
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    private Toolbar guidePhotoShareTb;
    private ShareFrameLayout guidePhotoSharePhotoFl;
    private UploadPhotoView guidePhotoSharePhotoIv;
    private TextView guidePhotoSharePhotoWorkTv;
    private TextView guidePhotoShareUserNameTv;
    private TextView guidePhotoSharePhotoWorksNumberTv;
    private TextView guidePhotoShareVoteNumberTv;
    private TextView guidePhotoShareDifferNumberTv;
    private EditText guidePhotoShareCanvassWordEt;
    private RelativeLayout guidePhotoShareRefuseShareRl;
    private RelativeLayout guidePhotoShareAttendRl;
    private RelativeLayout guidePhotoShareHelpShareRl;
    private View guidePhotoShareWorkTvBackView;
    private LinearLayout guidePhotoShareOverstepFrontLl;
    private InputMethodManager mInputMethodManager;
    private LatestWorksInfo latestWorksInfo;
    private SharePopHelper sharePopHelper;
    private ActivityTitleHandler activityTitleHandler;
    private ThreadHandler threadHandler;

    /**
     * The work is read back with getSerializableExtra and cast, so it must travel as a
     * Serializable LatestWorksInfo.
     */
    public static void startGuidePhotoShareActivity(Context context, LatestWorksInfo latestWorksInfo) {
        Intent intent = new Intent(context, GuidePhotoShareActivity.class);
        intent.putExtra(EXTRA_MESSAGE, latestWorksInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ThreadHandler is started before init() so it exists when the summary is posted, and
        // it is released in onDestroy.
        threadHandler = new ThreadHandler();
        threadHandler.onCreate(this);
        setContentView(R.layout.activity_guide_photo_share);
        init();
        // This runs after init() because activityTitleHandler is only created in initObj(). The
        // loaded summary comes back to that handler as its result.
        threadHandler.post(new SummaryRunnable(this,latestWorksInfo.getToupiaoId(),activityTitleHandler));
    }

    /**
     * Order matters: views must be bound before listeners and data use them, the extra must be
     * read before initData, and initActionBar must run before initObj so getSupportActionBar()
     * returns the toolbar's bar for ActivityTitleHandler.
     */
    private void init() {
        initView();
        initExtra();
        initListener();
        initActionBar();
        initObj();
        initData();
    }


    private void initListener() {
        guidePhotoShareRefuseShareRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        guidePhotoShareHelpShareRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShare(v);
            }
        });

        guidePhotoShareAttendRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup was built once in initView and is reused on each click.
                mGuideShareAttendPopView.show(v);
            }
        });

        guidePhotoShareCanvassWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled: the keyboard is hidden, then the share popup
                // opens. Returning false leaves the action unconsumed, so the default editor
                // handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    mInputMethodManager.hideSoftInputFromWindow(guidePhotoShareCanvassWordEt.getWindowToken(), 0);
                    toShare(v);
                }
                return false;
            }
        });
    }

    /**
     * Both the share button and the send action end here, and the whole work object goes to the
     * popup.
     */
    private void toShare(View v) {
        sharePopHelper.show(v, latestWorksInfo);
    }

    private void initActionBar() {
        setSupportActionBar(guidePhotoShareTb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This literal is a placeholder that ActivityTitleHandler searches for and replaces, so
        // both places must change together.
        getSupportActionBar().setTitle("活动");
    }

    private void initData() {
        // The loading drawable shows until the image arrives, and the error drawable shows if it
        // fails.
        ImageDisplayUtil.display(this, UrlUtils.getUrl(latestWorksInfo.getMimage()), guidePhotoSharePhotoIv
                , R.drawable.photo_detail_loading_img, R.drawable.detail_photo_loading_error);
        // TextUtils.isEmpty is true for both null and "", so a work without text hides the text's
        // background view instead of showing an empty box.
        if(!TextUtils.isEmpty(latestWorksInfo.getContent())){
            guidePhotoSharePhotoWorkTv.setText(latestWorksInfo.getContent());
        } else {
            guidePhotoShareWorkTvBackView.setVisibility(View.GONE);
        }
        guidePhotoShareUserNameTv.setText(UserNameUtil.getUserExistName(latestWorksInfo));
        guidePhotoSharePhotoWorksNumberTv.setText(latestWorksInfo.getId());
        guidePhotoShareVoteNumberTv.setText(latestWorksInfo.getLikeCount());
        // DistanceHelper gets both the number view and the layout around it and decides how to
        // show the distance.
        DistanceHelper.display(latestWorksInfo.getDistance(), guidePhotoShareDifferNumberTv
                , guidePhotoShareOverstepFrontLl);
    }

    private void initExtra() {
        // This is null when the extra is missing, and initData and the post in onCreate would then
        // fail on it.
        latestWorksInfo = (LatestWorksInfo) getIntent().getSerializableExtra(EXTRA_MESSAGE);
    }

    private void initObj() {
        // The handler keeps this ActionBar reference to change the title later, after the summary
        // loads.
        activityTitleHandler = new ActivityTitleHandler(getSupportActionBar());
        mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        sharePopHelper = new SharePopHelper(this);
    }

    /**
     * Created in initView, not at declaration, because its constructor takes the activity.
     */
    private GuideShareAttendPopView mGuideShareAttendPopView;
    private void initView() {
        guidePhotoShareTb = (Toolbar) findViewById(R.id.guidePhotoShareTb);
        guidePhotoSharePhotoIv = (UploadPhotoView) findViewById(R.id.guidePhotoSharePhotoIv);
        guidePhotoSharePhotoWorkTv = (TextView) findViewById(R.id.guidePhotoSharePhotoWorkTv);
        guidePhotoShareUserNameTv = (TextView) findViewById(R.id.guidePhotoShareUserNameTv);
        guidePhotoSharePhotoWorksNumberTv = (TextView) findViewById(R.id.guidePhotoSharePhotoWorksNumberTv);
        guidePhotoShareVoteNumberTv = (TextView) findViewById(R.id.guidePhotoShareVoteNumberTv);
        guidePhotoShareDifferNumberTv = (TextView) findViewById(R.id.guidePhotoShareDifferNumberTv);
        guidePhotoShareCanvassWordEt = (EditText) findViewById(R.id.guidePhotoShareCanvassWordEt);
        guidePhotoShareRefuseShareRl = (RelativeLayout) findViewById(R.id.guidePhotoShareRefuseShareRl);
        guidePhotoShareAttendRl = (RelativeLayout) findViewById(R.id.guidePhotoShareAttendRl);
        guidePhotoShareHelpShareRl = (RelativeLayout) findViewById(R.id.guidePhotoShareHelpShareRl);
        guidePhotoShareWorkTvBackView = findViewById(R.id.guidePhotoShareWorkTvBackView);
        guidePhotoShareOverstepFrontLl = (LinearLayout) findViewById(R.id.guidePhotoShareOverstepFrontLl);
        mGuideShareAttendPopView = new GuideShareAttendPopView(this);
        mGuideShareAttendPopView.setOnJoinDetailButtonClickedListner(new GuideShareAttendPopView.OnJoinDetailButtonClickedListner() {
            @Override
            public void onCameraBtnClicked() {
                // The id and title are the work's contest, known before the summary arrives or
                // when it fails to load.
                PublishPhotoActivity.startWithCamera(GuidePhotoShareActivity.this, latestWorksInfo.getToupiaoId()
                        , latestWorksInfo.getTitle());
            }

            @Override
            public void onGalleryBtnClicked() {
                // Same source as the camera button: the work's contest.
                PublishPhotoActivity.startWithGallery(GuidePhotoShareActivity.this, latestWorksInfo.getToupiaoId()
                        , latestWorksInfo.getTitle());
            }
        });
        guidePhotoSharePhotoFl = (ShareFrameLayout) findViewById(R.id.guidePhotoSharePhotoFl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the page, and other items go to the default handling.
        boolean flag;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                flag = false;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    // Stores the loaded activity summary and puts its title into the toolbar title.
    private static class ActivityTitleHandler extends UIHandler
    {
        private ActionBar actionBar;
        /**
         * Holds the most recently loaded summary.
         */
        private ActivitySummaryResp activitySummaryResp;
        
        public ActivityTitleHandler(ActionBar actionBar)
        {
            this.actionBar = actionBar;
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                // Only the result is handled. Any other what value is ignored.
                case WHAT_RESULT_OK:
                    activitySummaryResp = (ActivitySummaryResp)msg.obj;
                    // An empty contest title keeps the placeholder.
                    if (!activitySummaryResp.getTitle().isEmpty()){
                        // replace works on the current title text, so if the title is "活动" and the
                        // summary title is "Spring Photos", the bar shows "Spring Photos". Once
                        // replaced, the placeholder is gone and a later result would change
                        // nothing.
                        actionBar.setTitle(actionBar.getTitle().toString().replace("活动", activitySummaryResp.getTitle()));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with threadHandler.onCreate in onCreate, so the handler's work stops when the page
        // is destroyed.
        threadHandler.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onResume so the analytics pause and resume events match.
        Analyse.onPause(this, "引导分享页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports that this page is visible again, under the same name used in onPause.
        Analyse.onResume(this, "引导分享页面");
    }
}
