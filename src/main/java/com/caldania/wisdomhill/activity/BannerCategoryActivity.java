/*
 * getRunnable supplies a LoadCategoryRunnable for the intent's category id. The runnable fetches
 * the category through SimpleApi, stores its tree, and posts results to a UIHandler on the main
 * looper. The handler shows or hides loadingPb and adds the first page under the activity's title.
 * Each BannerCategoryFragment then adds one more page for every sub-category it reports.
 */
package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.activeandroid.ActiveAndroid;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.fragment.BannerCategoryFragment;
import com.caldania.wisdomhill.listenners.OnNewSubCategoryListenner2;
import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.responseInfo.CategoryResp;

/**
 * A category bundle opened from a home banner slide: the category is loaded by id, and each
 * category with children opens one more page.
 */
public class BannerCategoryActivity extends BaseCategoryActivity {
    public static final String EXTRA_CATEGORY_ID = "extra_category_id";

    public static void start(Context context, String title, String categoryId) {
        Intent intent = new Intent(context, BannerCategoryActivity.class);
        // The title uses a literal key, while the id uses the EXTRA_CATEGORY_ID constant.
        intent.putExtra("extra_title", title);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited banner view is hidden on this screen.
        banner.setVisibility(View.GONE);
    }

    /**
     * This is recursive: each new page's listener calls addPage again, titled with the reported
     * sub-category's name, so a chain of sub-categories opens one page after another.
     */
    private void addPage(Category category, String pageTitle) {
        BannerCategoryFragment fragment = BannerCategoryFragment.newInstance(category);
        fragment.setOnNewSubCategoryListenner(new OnNewSubCategoryListenner2() {
            @Override
            public void onNewSubCategory(Category category) {
                addPage(category, category.getCategory());
            }
        });
        add(fragment, pageTitle);
    }

    @Override
    protected Runnable getRunnable() {
        // Each call builds a new runnable, with its own handler, for the id from the intent.
        return new LoadCategoryRunnable(this, getIntent().getStringExtra(EXTRA_CATEGORY_ID));
    }

    /**
     * Sends 1 to show the progress bar, 0 with the Category on success, and always 2 to hide it.
     * The tree is stored first, as the pages ask the database which categories have children.
     */
    class LoadCategoryRunnable implements Runnable {
        private Context context;
        private String categoryId;
        private Handler uiHandler;

        public LoadCategoryRunnable(Context context, String categoryId) {
            this.context = context;
            this.categoryId = categoryId;
            // The handler is bound to the main looper, so the runnable can be built and run on any
            // thread while messages still update views on the main one.
            uiHandler = new UIHandler();
        }

        @Override
        public void run() {
            try {
                uiHandler.sendEmptyMessage(1);
                CategoryResp categoryResp = SimpleApi.get(context).category(categoryId);
                // A null response or a false result sends only 2, so no page is added and the bar
                // still hides.
                if (categoryResp != null && categoryResp.isResult()) {
                    // The tree is stored before message 0 is posted, so its rows exist before the
                    // handler builds the first page.
                    save2DB(categoryResp.getDatas());
                    uiHandler.sendMessage(uiHandler.obtainMessage(0, categoryResp.getDatas()));
                }
                uiHandler.sendEmptyMessage(2);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request or save still sends 2, so the bar does not stay visible.
                uiHandler.sendEmptyMessage(2);
            }
        }

        private void save2DB(Category category) {
            try {
                // setTransactionSuccessful is reached only if saveAll returns. endTransaction in
                // finally then commits, or rolls back if saveAll threw, and that exception goes on
                // to run's catch.
                ActiveAndroid.beginTransaction();
                CategoryDao.saveAll(category, categoryId);
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    class UIHandler extends Handler {

        public UIHandler() {
            super(BannerCategoryActivity.this.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages other than 0, 1 and 2 fall through the switch and are ignored.
            switch (msg.what) {
                case 0:
                    // A screen left while loading gets no page.
                    if (!isFinishing()) {
                        addPage((Category) msg.obj, title);
                    }
                    break;
                case 1:
                    loadingPb.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loadingPb.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
