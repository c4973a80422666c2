package com.caldania.wisdomhill.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.fragment.CategoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A category screen: a banner over a stack of category pages. add() puts a page on top of the
 * stack with its title; Back and Up take the top page off, and leave the screen from the first.
 * The subclass's runnable runs once on a background thread.
 */
public abstract class BaseCategoryActivity extends BaseActivity {
    protected String title;
    protected View banner;
    protected InfiniteIndicatorLayout adScroll;
    protected TextView bannerTitle;
    protected ProgressBar loadingPb;

    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private Handler threadHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_category);
        banner = findViewById(R.id.banner);
        adScroll = (InfiniteIndicatorLayout) findViewById(R.id.adScroll);
        bannerTitle = (TextView) findViewById(R.id.bannerTitle);
        loadingPb = (ProgressBar) findViewById(R.id.loadingPb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title = getIntent().getStringExtra("extra_title");
        setTitle(title);

        // Its looper is quit in onDestroy, which ends the thread.
        HandlerThread thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        threadHandler = new Handler(thread.getLooper());
    }

    /**
     * The load starts once the subclass's onCreate is done, so its first page and banner have
     * read the database before the load rewrites it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        threadHandler.post(getRunnable());
    }

    protected abstract Runnable getRunnable();

    /**
     * Hides the page below, so it keeps its view and scroll position for Back.
     */
    protected void add(Fragment fragment, String title) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!pages.isEmpty()) {
            transaction.hide(pages.get(pages.size() - 1));
        }
        // A load may finish after the state is saved; the page is then still added.
        transaction.add(R.id.categoryFl, fragment).commitAllowingStateLoss();
        pages.add(fragment);
        titles.add(title);
        setTitle(title);
    }

    /**
     * Shows again what the database now holds, on every category page that has its view.
     */
    protected void renderList() {
        for (Fragment page : pages) {
            if (page instanceof CategoryFragment && page.getView() != null) {
                ((CategoryFragment) page).showList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (pages.size() > 1) {
            Fragment top = pages.remove(pages.size() - 1);
            titles.remove(titles.size() - 1);
            getSupportFragmentManager().beginTransaction()
                    .remove(top)
                    .show(pages.get(pages.size() - 1))
                    .commit();
            setTitle(titles.get(titles.size() - 1));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // action_sort stays hidden unless the subclass shows it.
        getMenuInflater().inflate(R.menu.menu_category, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        threadHandler.getLooper().quit();
    }
}
