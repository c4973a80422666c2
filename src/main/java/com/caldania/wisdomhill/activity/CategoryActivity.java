/*
 * Shows a category screen for the path passed in the intent and stacks a CategoryFragment for that
 * path and then one for each subcategory the user opens. For the "story" path it also fills the
 * inherited banner with auto-scrolling slides built from the categories that
 * CategoryDao.loadsByParentIdRandom returns; for any other path, or when that list is empty, the
 * banner is hidden. getRunnable hands out a LoadBlocksRunnable, which fetches the path's blocks,
 * saves them in one ActiveAndroid transaction, and reports progress through UIHandler on the main
 * looper. The path field read in onCreate also drives the sort menu item and slider clicks.
 */
package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.activeandroid.ActiveAndroid;
import com.caldania.utils.LogCat;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.fragment.CategoryFragment;
import com.caldania.wisdomhill.listenners.OnNewSubCategoryListenner;
import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.model.MenuInfo;
import com.caldania.wisdomhill.responseInfo.CategoryResp;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.crashlytics.android.Crashlytics;

import java.util.List;

public class CategoryActivity extends BaseCategoryActivity {
    /**
     * Filled by initBanner and read by the page listener, which indexes into it with the pager
     * position taken modulo its size.
     */
    private List<Category> categories;
    private String path;

    /**
     * onCreate reads extra_path back; extra_title is not read in this class.
     */
    public static void start(Context context, MenuInfo info) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("extra_path", info.getPath());
        intent.putExtra("extra_title", info.getName());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        path = getIntent().getStringExtra("extra_path");
        LogCat.v(this,"path:"+path);
        // The root fragment's parent id is looked up from the path, and the inherited title labels
        // it.
        String parentCategory = CategoryDao.findCategoryIdByPath(path);
        initSubFragment(path, parentCategory, title);
        initBanner(path);
    }

    /**
     * Adds a fragment for parentId under the given title, always keeping the activity's original
     * path.
     */
    private void initSubFragment(final String path, final String parentId, final String title) {
        CategoryFragment fragment = CategoryFragment.newInstance(path, parentId);
        // Opening a subcategory calls this method again with the child's id and title, so each
        // level adds another fragment on top.
        fragment.setOnNewSubCategoryListenner(new OnNewSubCategoryListenner() {
            @Override
            public void onNewSubCategory(String parentId, String parentTitle) {
                initSubFragment(path, parentId, parentTitle);
            }
        });
        add(fragment, title);
    }

    private void initBanner(String path) {
        // The banner exists only for the "story" path; the null check keeps a missing extra on the
        // hidden-banner branch.
        if (path != null && path.equals("story")) {
            String parentId = CategoryDao.findCategoryIdByPath(path);
            categories = CategoryDao.loadsByParentIdRandom(parentId);
            if (categories != null && !categories.isEmpty()) {
                try {
                    for (Category category : categories) {
                        DefaultSliderView sliderView = new DefaultSliderView(this);
                        // Each slide shows the category's large image, and its category object is
                        // stored in the slide's bundle so the click handler can read it back.
                        sliderView.image(UrlUtils.getUrl(category.getImageLarge()))
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView baseSliderView) {
                                        Category info = (Category) baseSliderView.getBundle().getSerializable("extra_slider_info");
                                        handlerBySliderInfo(info);
                                    }
                                });
                        sliderView.getBundle()
                                .putSerializable("extra_slider_info", category);
                        adScroll.addSlider(sliderView);
                    }
                    // Slides advance every 5000 ms.
                    adScroll.setInterval(5000);
                    adScroll.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
                    LogCat.v(this,"adScroll:"+adScroll);
                    adScroll.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                                            @Override
                                                            public void onPageSelected(int position) {
                                                                super.onPageSelected(position);
                                                                // The pager's position is reduced modulo the
                                                                // category count, so with 3 categories position 7
                                                                // maps to index 1.
                                                                LogCat.v(CategoryActivity.class,"onPageSelected:"+position%categories.size());
                                                                bannerTitle.setText(categories.get(position%categories.size()).getCategory());
                                                            }
                                                        }
                    );
                    // The page listener does not fire for the initial page, so the first title is
                    // set directly.
                    bannerTitle.setText(categories.get(0).getCategory());
                    adScroll.startAutoScroll();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            } else {
                banner.setVisibility(View.GONE);
            }
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * A category with no children opens StoryDetailActivity; one with children pushes another
     * fragment for it.
     */
    private void handlerBySliderInfo(Category info) {
        if (!CategoryDao.isHaveChildCategory(info.getCategoryId())) {
            StoryDetailActivity.start(this, info.getCategory(), info.getCategoryId());
        } else {
            initSubFragment(path, info.getCategoryId(), info.getCategory());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The sort action is made visible only for the "story" path; other paths leave it as the
        // menu defines it.
        if(path != null && path.equals("story")) {
            MenuItem item = menu.findItem(R.id.action_sort);
            item.setVisible(true);
        }
        return true;
    }

    @Override
    protected Runnable getRunnable() {
        // Reads the extra directly rather than the field, so the result does not depend on whether
        // onCreate has assigned path yet.
        String path = getIntent().getStringExtra("extra_path");
        LogCat.v(this,"getRunnable path:"+path);
        return new LoadBlocksRunnable(this, path);
    }

    class LoadBlocksRunnable implements Runnable {
        private Context context;
        private String path;
        private Handler uiHandler;
        public LoadBlocksRunnable(Context context, String path) {
            this.context = context;
            this.path = path;
            // The handler is bound to the main looper, so the progress bar and renderList are
            // touched on the UI thread even though run executes elsewhere.
            uiHandler = new CategoryActivity.UIHandler();
        }
        @Override
        public void run() {
            try{
                // Message 1 shows the progress bar, 0 renders the list, and 2 hides the bar. On a
                // successful response the order is 1, 0, 2; on an unsuccessful one it is 1, 2.
                uiHandler.sendEmptyMessage(1);
                CategoryResp categoryResp = SimpleApi.get(context).loadBlocks(path);
                if(categoryResp != null && categoryResp.isResult()) {
                    save2DB(categoryResp, path);
                    uiHandler.sendEmptyMessage(0);
                }
                uiHandler.sendEmptyMessage(2);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including one thrown while saving, still hides the progress bar.
                uiHandler.sendEmptyMessage(2);
            }
        }
    }

    class UIHandler extends Handler {

        public UIHandler() {
            super(CategoryActivity.this.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored.
            switch (msg.what) {
                case 0:
                    renderList();
                    break;
                case 1:
                    Log.v("loadingPb"," start");
                    loadingPb.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    Log.v("loadingPb", " end");
                    loadingPb.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The blocks are saved in one transaction, marked successful only after saveAll returns. The
     * finally block always ends the transaction, so if saveAll throws it is rolled back and the
     * exception reaches run's catch.
     */
    private void save2DB(CategoryResp categoryResp, String path) {
        try{
            Log.v("XXX", "loadData success");
            ActiveAndroid.beginTransaction();
            CategoryDao.saveAll(categoryResp.getDatas(), path);
            ActiveAndroid.setTransactionSuccessful();
            Log.v("AA","事务 提交");
        } finally {
            ActiveAndroid.endTransaction();
            Log.v("AA","事务 结束");
        }
    }

}
