package app.xun.widget.Tab;

import android.support.v4.app.Fragment;

/**
 * One tab of a pager: its title and the page's fragment.
 */
public class TabMenu {
    private String name;
    private Fragment fragment;

    public TabMenu(String name, Fragment fragment) {
        this.name = name;
        this.fragment = fragment;
    }

    public String getName() {
        return name;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
