/*
 * Main screen with three tabs (home, local, my) in a pager, plus a player bar. Back press does not
 * finish the screen directly. It asks PlayService whether playback is running and passes
 * REQUEST_CODE. The receiver registered while the screen is resumed gets the FILTER_IS_PLAYING
 * reply and, if the request code matches, showAlter offers exit, minimize (only while the play or
 * dictation service is playing) and cancel. startForExit relaunches the screen in a fresh task
 * with EXTRA_EXIT so onCreate finishes at once.
 */
package com.caldania.wisdomhill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import app.xun.widget.Tab.TabMenu;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.base.BaseApplication;
import com.caldania.wisdomhill.fragment.HomeFragment;
import com.caldania.wisdomhill.fragment.LocalFolderFragment;
import com.caldania.wisdomhill.fragment.MyFragment;
import com.caldania.wisdomhill.fragment.PlayerBarFragment;
import com.caldania.wisdomhill.manager.PlayerManagerImpl;
import com.caldania.wisdomhill.preferences.WIFIAutoDownloadPreferencesDao;
import com.caldania.wisdomhill.service.DictationService;
import com.caldania.wisdomhill.service.PlayService;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public static final String EXTRA_EXIT = "extra_exit";
    public static final int REQUEST_CODE = 10;
    /**
     * mViewPager refers to the same R.id.pager view as the injected pager and is looked up again
     * in onCreate.
     */
    ViewPager mViewPager;
    MenuPagerAdapter mMenuPagerAdapter;
    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.tabs)
    TabLayout tabs;
    private BroadcastReceiver broadcastReceiver;
    BaseApplication app;

    public static void startClearTop(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes the activities above
        // it, instead of creating a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startForExit(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the task. The new instance then sees
        // EXTRA_EXIT and finishes, which leaves no activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_EXIT, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        boolean isExit = getIntent().getBooleanExtra(EXTRA_EXIT, false);
        // In the exit case only the layout and injection have run. The pager, app and player bar
        // stay unset.
        if (isExit) {
            finish();
        } else {


            // When the preference returns true, the update check runs silently; otherwise it runs
            // the interactive update check.
            if (WIFIAutoDownloadPreferencesDao.get(this)) {
                UmengUpdateAgent.silentUpdate(this);
            } else {
                UmengUpdateAgent.update(this);
            }

            mMenuPagerAdapter = new MenuPagerAdapter(getSupportFragmentManager());
            mMenuPagerAdapter.addTabMenu(new TabMenu(getString(R.string.txt_footer_top), HomeFragment.newInstance()));
            mMenuPagerAdapter.addTabMenu(new TabMenu(getString(R.string.txt_footer_local), LocalFolderFragment.newInstance()));
            mMenuPagerAdapter.addTabMenu(new TabMenu(getString(R.string.txt_footer_my), MyFragment.newInstance()));

            mViewPager = (ViewPager) findViewById(R.id.pager);
            // The offscreen limit equals the tab count (3), so all three fragments are kept alive
            // while switching tabs.
            mViewPager.setOffscreenPageLimit(mMenuPagerAdapter.getCount());
            mViewPager.setAdapter(mMenuPagerAdapter);
            tabs.setupWithViewPager(mViewPager);
            // app is read later by showAlter to reach the dictation service.
            app = (BaseApplication) getApplication();
            getSupportFragmentManager().beginTransaction().replace(R.id.playerBarFl, new PlayerBarFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on each resume and unregistered in onPause, so the
        // is-playing reply is only handled while this screen is in the foreground.
        broadcastReceiver = new MyReciver();
        IntentFilter intentFilter = new IntentFilter(PlayerManagerImpl.FILTER_IS_PLAYING);
        registerReceiver(broadcastReceiver, intentFilter);
        Analyse.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
        Analyse.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Ask the play service whether it is playing; the answer arrives in MyReciver
        PlayService.startWithIsPlayingCmd(this, REQUEST_CODE);
    }

    private void showAlter(boolean isPlayServicePlaying) {
        boolean isDictationServicePlaying = false;
        // The dictation service may be null, so it is checked before isPlaying is asked.
        if (app.getDictationService() != null && app.getDictationService().isPlaying()) {
            isDictationServicePlaying = app.getDictationService().isPlaying();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定要退出程序?");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Exit stops both the play service and the dictation service before finishing.
                // Minimize only finishes and leaves them running.
                PlayService.startWithStopServiceCmd(MainActivity.this);
                Intent dictationIntent = new Intent(MainActivity.this, DictationService.class);
                stopService(dictationIntent);
                finishAll();
            }
        });
        if (isPlayServicePlaying || isDictationServicePlaying) {
            builder.setNeutralButton("最小化", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishAll();
                }
            });
        }
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    private void finishAll() {
        finish();
    }

    class MyReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PlayerManagerImpl.FILTER_IS_PLAYING)) {
                boolean isPlaying = intent.getBooleanExtra("ExtraIsPlaying", false);
                // Replies with any other request code, or with none (0), are ignored.
                int requestCode = intent.getIntExtra("extra_request_code", 0);
                switch (requestCode) {
                    case REQUEST_CODE:
                        showAlter(isPlaying);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Pager adapter backed by a list of tab menus. Tabs must be added before the adapter is set on
     * the pager, and each position indexes the list in the order the tabs were added.
     */
    public class MenuPagerAdapter extends FragmentPagerAdapter {
        List<TabMenu> menus = new ArrayList<>();

        public MenuPagerAdapter(FragmentManager fm) {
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
}
