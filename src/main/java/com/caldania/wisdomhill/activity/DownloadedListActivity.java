/*
 * Shows downloaded content in two tabs, audio through LocalStoryFragment and materials through
 * DownloadDataFragment, above a PlayerBarFragment placed in its own container. The two static
 * starters differ only in the page index they put into the intent, and onCreate reads that index
 * to choose the opening tab. Up goes to MainActivity through startClearTop rather than the default
 * handling.
 */
package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.xun.widget.Tab.TabMenu;
import app.xun.widget.ViewPager.SimpleFragmentPagerAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.fragment.DownloadDataFragment;
import com.caldania.wisdomhill.fragment.LocalStoryFragment;
import com.caldania.wisdomhill.fragment.PlayerBarFragment;

public class DownloadedListActivity extends BaseActivity {

    /**
     * The index constants follow the order in which onCreate adds the tabs, 0 for audio and 1 for
     * data, so reordering the addTabMenu calls means changing them too.
     */
    public static final String EXTRA_PAGE_INDEX = "extra_page_index";
    public static final int EXTRA_PAGE_INDEX_MP3 = 0;
    public static final int EXTRA_PAGE_INDEX_DATA = 1;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.viewpager)
    ViewPager viewpager;
    @InjectView(R.id.tabs)
    TabLayout tabs;

    public static void startDownloadMp3(Context context) {
        Intent intent = new Intent(context, DownloadedListActivity.class);
        intent.putExtra(EXTRA_PAGE_INDEX, EXTRA_PAGE_INDEX_MP3);
        context.startActivity(intent);
    }

    public static void startDownloadData(Context context) {
        Intent intent = new Intent(context, DownloadedListActivity.class);
        intent.putExtra(EXTRA_PAGE_INDEX, EXTRA_PAGE_INDEX_DATA);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_list);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_activity_downloaded_list));

        getSupportFragmentManager().beginTransaction().replace(R.id.playerBarFl, new PlayerBarFragment()).commit();

        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addTabMenu(new TabMenu("音频", LocalStoryFragment.newInstance()));
        adapter.addTabMenu(new TabMenu("资料", DownloadDataFragment.newInstance()));

        // A limit of 2 covers both pages, so neither fragment is dropped when the user switches
        // tabs.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(adapter);
        // Called after setAdapter, so the tabs are built from the two pages already added.
        tabs.setupWithViewPager(viewpager);

        // A missing extra defaults to 0, the audio tab, and ViewPager clamps an index beyond its
        // last page.
        int index = getIntent().getIntExtra(EXTRA_PAGE_INDEX, 0);
        viewpager.setCurrentItem(index, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            MainActivity.startClearTop(this);
            handled = true;
        }

        // Home is consumed here and skips the superclass; every other item goes to super.
        return handled ? handled : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this);
    }
}
