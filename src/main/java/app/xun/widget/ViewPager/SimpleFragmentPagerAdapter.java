/*
 * Feeds a ViewPager from a list of TabMenu entries: each addTabMenu call appends one page, and
 * position n gives the fragment and name of the n-th entry added.
 */
package app.xun.widget.ViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.xun.widget.Tab.TabMenu;

/**
 * Pages in the order their TabMenus were added; each page's title is its TabMenu's name.
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Positions index this list directly, so getItem and getPageTitle expect a position from 0 to
     * size minus 1.
     */
    private List<TabMenu> menus = new ArrayList<>();

    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTabMenu(TabMenu tabMenu) {
        menus.add(tabMenu);
    }

    @Override
    public Fragment getItem(int position) {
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
