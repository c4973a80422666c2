/*
 * Shows one event's photos: a poster, two tabs of photo fragments (ranking and latest) in a
 * ViewPager, and a floating menu that opens PublishPhotoActivity with the camera or the gallery.
 * onCreate binds the views, builds the tabs, then posts a SummaryRunnable whose result goes to
 * SummaryHandler. The handler keeps the summary, shows the poster and hides the floating menu when
 * the event status is "END". Tapping the poster builds a page URL from the stored summary and
 * opens it in WebViewActivity. Back and Up both start ActivityListActivity.
 */
package library.bestvee.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.xun.api.ThreadHandler;

import com.caldania.analyse.Analyse;
import com.caldania.utils.LogCat;
import com.caldania.webview.WebViewActivity;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import library.bestvee.activity.R;
import library.bestvee.activity.fragment.LatestPhotoFragment;
import library.bestvee.activity.fragment.RankingPhotoFragment;
import library.caldania.activity.handler.MsgUIHandler;
import library.caldania.activity.model.ActivitySummaryResp;
import library.bestvee.activity.runnable.SummaryRunnable;
import library.bestvee.activity.util.ImageDisplayUtil;
import library.bestvee.activity.util.UrlUtils;
import app.xun.widget.Tab.TabMenu;

public class PhotoListActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * SINGLE_TOP with CLEAR_TOP clears activities above an existing instance and hands it the new
     * intent instead of recreating it; extras are read only through getIntent in onCreate and the
     * init methods.
     */
    public static void start(Context context, String id, String title) {
        Intent starter = new Intent(context, PhotoListActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.putExtra("extra_activity_id", id);
        starter.putExtra("extra_title", title);
        context.startActivity(starter);
    }

    /**
     * Without SINGLE_TOP, a standard-launch instance already in the task is finished and
     * recreated, so onCreate reads the new id and title.
     */
    public static void startWithClearTop(Context context, String id, String title) {
        Intent starter = new Intent(context, PhotoListActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.putExtra("extra_activity_id", id);
        starter.putExtra("extra_title", title);
        context.startActivity(starter);
    }

    private ImageView mPosterIv;
    private MenuPagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    private SummaryHandler mSummaryHandler;
    private ThreadHandler mThreadHandler;
    private String pageTitle;
    private String mActivityId;
    private FloatingActionButton fabPhotoLibrary;
    private FloatingActionButton fabPhotoCamera;
    private FloatingActionMenu menu_labels_right;
    private ViewPager mPhotoVP;
    /**
     * Latest app bar offset: 0 when fully expanded, negative as it collapses; written by both
     * offset listeners.
     */
    private int mAppbarOffset = 0;
    private AppBarLayout appbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything is posted to it and released in onDestroy.
        mThreadHandler = new ThreadHandler();
        mThreadHandler.onCreate(this);
        setContentView(R.layout.activity_photo_list);
        mPosterIv = findViewById(R.id.posterIv);
        mTabLayout = findViewById(R.id.tabs);
        mPhotoVP = findViewById(R.id.photoVP);
        appbarLayout = findViewById(R.id.appbarLayout);
        // Stays registered for the activity's whole life, alongside the one added in onStart; both
        // write the same field.
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mAppbarOffset = verticalOffset;
            }
        });
        // initActionBar fills pageTitle, which the floating buttons later pass to
        // PublishPhotoActivity.
        initActionBar();
        initDetailTv();
        initViewPager();

        menu_labels_right = findViewById(R.id.menu_labels_right);
        fabPhotoLibrary = findViewById(R.id.fabPhotoLibrary);
        fabPhotoCamera = findViewById(R.id.fabPhotoCamera);
        fabPhotoCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the menu before leaving so it is closed on return.
                menu_labels_right.close(true);
                PublishPhotoActivity.startWithCamera(PhotoListActivity.this, mActivityId, pageTitle);
            }
        });

        fabPhotoLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_labels_right.close(true);
                PublishPhotoActivity.startWithGallery(PhotoListActivity.this, mActivityId, pageTitle);
            }
        });

        menu_labels_right.setClosedOnTouchOutside(true);
        // Gets the poster view and the floating menu so it can update them when the result
        // arrives; it must exist before the runnable is posted.
        mSummaryHandler = new SummaryHandler(this, mPosterIv, menu_labels_right);
        Intent intent = getIntent();
        // The click listeners above read mActivityId only when tapped, so assigning it after they
        // are set still works.
        mActivityId = intent.getStringExtra("extra_activity_id");
        // The summary is fetched through the ThreadHandler. SummaryHandler treats the result as a
        // loaded summary and reports a failure.
        mThreadHandler.post(new SummaryRunnable(this, mActivityId, mSummaryHandler));
    }

    private void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("extra_title");
        if (!TextUtils.isEmpty(pageTitle)) {
            setTitle(pageTitle);
        }
    }

    private void initViewPager() {
        mPagerAdapter = new MenuPagerAdapter(getSupportFragmentManager());
        Intent intent = getIntent();
        String activityId = intent.getStringExtra("extra_activity_id");
        // Tab order sets the positions: ranking is 0, latest is 1; both fragments get the id from
        // the intent.
        mPagerAdapter.addTabMenu(new TabMenu(getString(R.string.txt_footer_ranking_photos), RankingPhotoFragment.newInstance(activityId)));
        mPagerAdapter.addTabMenu(new TabMenu(getString(R.string.txt_footer_latest_photos), LatestPhotoFragment.newInstance(activityId)));
        // With two tabs the limit is 2, so neither fragment is destroyed when switching tabs.
        mPhotoVP.setOffscreenPageLimit(mPagerAdapter.getCount());
        mPhotoVP.setAdapter(mPagerAdapter);
        // Tab labels come from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mPhotoVP);
    }

    private void initDetailTv() {
        mPosterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trans2Reading(v);
            }
        });
    }

    private void trans2Reading(View view) {
        ActivitySummaryResp resp = mSummaryHandler.getActivitySummaryResp();
        // The summary is null until the handler receives the result, so tapping the poster before
        // the summary loads does nothing.
        if (resp != null) {
            String url;
            url = resp.getLink();
            // Builds the app page URL, e.g. "/news/a.html" becomes "news/a.html", then
            // "news/a-app.html", then goes through UrlUtils.getUrl; replace changes every ".html"
            // in the string, not just the ending.
            if (resp.getLink().startsWith("/")) {
                url = url.substring(1, url.length());
            }
            if (url.endsWith(".html")) {
                url = url.replace(".html", "-app.html");
            }
            url = UrlUtils.getUrl(url);
            LogCat.v(this, "url:" + url);
            LogCat.v(this, "image:" + resp.getImage());
            // The share image is resolved with UrlUtils.getUrl like the page URL.
            WebViewActivity.start(view.getContext(), resp.getTitle(), url, UrlUtils.getUrl(resp.getImage()), true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches still fall through to super.onOptionsItemSelected.
        if (item.getItemId() == android.R.id.home) {
            ActivityListActivity.start(this);
        } else if (item.getItemId() == R.id.action_search) {
            // getTitle is pageTitle when the intent gave a non-empty one.
            ActivityWorkSearchActivity.startActivityPhotoSearchActivity(this, getTitle().toString());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first, then the event list is started.
        super.onBackPressed();
        ActivityListActivity.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mThreadHandler.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with Analyse.onResume so each visible period is reported.
        Analyse.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this);
    }

    /**
     * Static nested class, so it holds no implicit activity reference; it keeps only the context
     * and views passed in.
     */
    public static class SummaryHandler extends MsgUIHandler {
        private Context context;
        private ImageView posterIv;
        private FloatingActionMenu fab;
        private ActivitySummaryResp activitySummaryResp;

        public SummaryHandler(Context context, ImageView posterIv, FloatingActionMenu fab) {
            super(context);
            this.context = context;
            this.posterIv = posterIv;
            this.fab = fab;
        }

        @Override
        public void handleMessage(Message msg) {
            // The base handler sees every message before the result codes are handled here.
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RESULT_OK:
                    // Stored even when null, so getActivitySummaryResp stays null and the poster
                    // stays inert.
                    activitySummaryResp = (ActivitySummaryResp) msg.obj;
                    if (activitySummaryResp != null) {
                        setPosterIv(activitySummaryResp.getImage());
                        // An ended event hides the whole floating menu, so no new photos can be
                        // published from here.
                        if (activitySummaryResp.getStatus().equals("END")) {
                            fab.setVisibility(View.GONE);
                        }
                    }
                    break;
                case WHAT_RESULT_FAILE:
                    // The summary stays null after a failure, so poster taps keep doing nothing.
                    Toast.makeText(context, "获取活动简介失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        private void setPosterIv(String imgUrl) {
            // Null or empty URL hides the poster instead of showing a placeholder.
            if (!TextUtils.isEmpty(imgUrl)) {
                posterIv.setVisibility(View.VISIBLE);
                // Shows the loading drawable while fetching and the error drawable if the load
                // fails.
                ImageDisplayUtil.displayByPicassoNoCenterCrop(context, UrlUtils.getUrl(imgUrl),
                        posterIv, R.drawable.photo_detail_loading_img, R.drawable.detail_photo_loading_error);
            } else {
                posterIv.setVisibility(View.GONE);
            }
        }

        public ActivitySummaryResp getActivitySummaryResp() {
            return activitySummaryResp;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so this listener is active only while the screen is
        // started.
        appbarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onStop() {
        appbarLayout.removeOnOffsetChangedListener(this);
        super.onStop();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        mAppbarOffset = verticalOffset;
    }

    /**
     * Inner class; addTabMenu never calls notifyDataSetChanged, so tabs are added before the
     * adapter is attached.
     */
    public class MenuPagerAdapter extends FragmentPagerAdapter {
        List<TabMenu> menus = new ArrayList<TabMenu>();

        public MenuPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addTabMenu(TabMenu tabMenu) {
            menus.add(tabMenu);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance held by the TabMenu; FragmentPagerAdapter calls this
            // only when that position's fragment is not already in the FragmentManager.
            return menus.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menus.get(position).getName();
        }
    }

}
