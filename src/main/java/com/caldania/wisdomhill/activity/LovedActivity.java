/*
 * Shows the user's loved items on two tabs, by category and by single story, in a pager with a
 * sliding tab strip, plus a player bar at the bottom. onCreate sets the layout, injects the views,
 * sets up the toolbar as the action bar, fills the pager adapter and connects the tab strip.
 * Toolbar navigation returns to the main screen instead of simply finishing.
 */
package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.xun.widget.Tab.SlidingTabLayout;
import app.xun.widget.Tab.TabMenu;
import app.xun.widget.ViewPager.SimpleFragmentPagerAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.dao.LovedStoryDao;
import com.caldania.wisdomhill.fragment.LovedCategoryFragment;
import com.caldania.wisdomhill.fragment.LovedStoryFragment;
import com.caldania.wisdomhill.fragment.PlayerBarFragment;

public class LovedActivity extends BaseActivity {

    @InjectView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.pager)
    ViewPager pager;
    private SimpleFragmentPagerAdapter simpleFragmentPagerAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, LovedActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loved);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Navigation starts MainActivity with clear-top flags, which removes this screen and any
        // others above the main one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.startClearTop(v.getContext());
            }
        });


        simpleFragmentPagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        simpleFragmentPagerAdapter.addTabMenu(new TabMenu("类别", new LovedCategoryFragment()));
        // The list of story ids is read once here, so the single-story tab shows the ids as they
        // were when the screen was created.
        simpleFragmentPagerAdapter.addTabMenu(new TabMenu("单个", LovedStoryFragment.newInstance(LovedStoryDao.findAllIds())));
        pager.setAdapter(simpleFragmentPagerAdapter);
        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.red_400));
        // The tab strip is given the pager only after the pager has its adapter, which provides
        // the tab titles.
        slidingTabLayout.setViewPager(pager);
        // The player bar fragment fills the playerBarFl container in the layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.playerBarFl, new PlayerBarFragment()).commit();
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
