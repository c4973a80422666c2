/*
 * Home tab: a background HandlerThread is started in onCreate, and its Handler is passed to
 * HomeApiHelperImpl, which loads the banner, the latest items and the unread counts. onCreateView
 * binds the views, registers the listener that routes each result to the banner controller, the
 * latest list or the menu grid, then starts loading and builds the menu. Tapping a latest item
 * plays its audio when it has an mp3, and otherwise opens a web page. Tapping a menu item opens an
 * activity chosen by the item's type. onDestroy quits the thread's looper.
 */
package com.caldania.wisdomhill.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.xun.widget.RecyclerView.FullyGridLayoutManager;
import app.xun.widget.RecyclerView.OnItemClickListenner;
import app.xun.widget.RecyclerView.OnSimpleItemClickListenner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.activity.BiShunActivity;
import com.caldania.wisdomhill.activity.CategoryActivity;
import com.caldania.wisdomhill.activity.ChosenActivity;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.activity.WebViewActivity;
import com.caldania.wisdomhill.adapter.LatestAdapter;
import com.caldania.wisdomhill.adapter.MenuInfoAdapter;
import com.caldania.wisdomhill.controller.BannerViewController;
import com.caldania.wisdomhill.dao.UnReadDao;
import com.caldania.wisdomhill.helper.EvaluateAlterHelper;
import com.caldania.wisdomhill.helper.HomeApiHelper;
import com.caldania.wisdomhill.helper.HomeApiHelperImpl;
import com.caldania.wisdomhill.helper.HomeApiListenner;
import com.caldania.wisdomhill.model.LatestCategoryInfo;
import com.caldania.wisdomhill.model.MenuInfo;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.responseInfo.UnreadResp;
import com.caldania.wisdomhill.tables.PlayInfo;
import com.caldania.wisdomhill.tables.SliderInfo;
import com.caldania.wisdomhill.utils.PlayInfoConvertor;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import library.bestvee.activity.activity.ActivityListActivity;

/**
 * 首页
 */
public class HomeFragment extends Fragment {

    @InjectView(R.id.adScroll)
    InfiniteIndicatorLayout adScroll;

    @InjectView(R.id.menuRv)
    RecyclerView menuRv;

    @InjectView(R.id.lastestRv)
    RecyclerView lastestRv;

    /**
     * Created in onCreateView around adScroll, and receives each banner list the helper delivers.
     */
    private BannerViewController bannerViewController;
    /**
     * Replaced by a new adapter each time latest data arrives, and read by the item click handler.
     */
    private LatestAdapter latestCategoryAdapter;
    private MenuInfoAdapter menuInfoAdapter;

    private HomeApiHelper homeApiHelper;
    /**
     * Bound to the looper of the thread started in onCreate and handed to the API helper, so it is
     * usable only until onDestroy quits that looper.
     */
    private Handler threadHandler;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each fragment creation starts its own thread, named after the class.
        HandlerThread handlerThread = new HandlerThread(HomeFragment.class.getSimpleName());
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must come before the lines below, which use adScroll and lastestRv; until inject runs
        // those fields are null.
        ButterKnife.inject(this, view);
        bannerViewController = new BannerViewController(adScroll);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        lastestRv.setLayoutManager(linearLayoutManager);
        // Only the list's size stays fixed; items still change when a new adapter is set.
        lastestRv.setHasFixedSize(true);

        // The listener is registered before loadData is called, so results are delivered to it.
        homeApiHelper = new HomeApiHelperImpl(getActivity(), threadHandler);
        homeApiHelper.setHomeApiListenner(new HomeApiListenner() {
            @Override
            public void onBannerLoaded(List<SliderInfo> sliderInfoList) {
                // Unlike the other two callbacks, banner data is applied without checking
                // visibility.
                bannerViewController.setData(sliderInfoList);
            }

            @Override
            public void onLatestLoaded(List<LatestCategoryInfo> categories) {
                // Results that arrive while the fragment is not visible are dropped, and the list
                // keeps its previous adapter.
                if (isVisible()) {
                    notifyLatest(categories);
                }
            }

            @Override
            public void onUnreadLoaded(UnreadResp.DatasEntity entity) {
                if (isVisible()) {
                    notifyUnread(entity);
                }
            }
        });
        homeApiHelper.loadData();

        initMenu();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EvaluateAlterHelper evaluateAlterHelper = new EvaluateAlterHelper(getActivity());
        evaluateAlterHelper.want();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause under the same label, so the tracked span matches the time the tab
        // is resumed.
        Analyse.onResume("首页tab");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analyse.onPause("首页tab");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the background thread; Looper.quit discards any messages still queued on it.
        threadHandler.getLooper().quit();
    }

    private void notifyLatest(List<LatestCategoryInfo> categories) {
        initViewByData(categories);
    }

    /**
     * For each menu entry whose alias matches one of seven keys, the unread flag is set to the
     * opposite of UnReadDao.isReaded for that key and the matching server field. For example,
     * alias "story" gets isUnRead = !isReaded("story", entity.getStory()). Entries with a null or
     * unmatched alias keep their current flag.
     */
    private void notifyUnread(UnreadResp.DatasEntity entity) {
        for (MenuInfo info : menuInfoAdapter.getList()) {
            if (info.getAliases() != null) {
                if (info.getAliases().equals("story")) {
                    info.setIsUnRead(!UnReadDao.isReaded("story", entity.getStory()));
                }else if (info.getAliases().equals("xiao_xue_yu_wen")) {
                    info.setIsUnRead(!UnReadDao.isReaded("xiao_xue_yu_wen", entity.getXiao_xue_yu_wen()));
                }else if (info.getAliases().equals("xiao_xue_ying_yu")) {
                    info.setIsUnRead(!UnReadDao.isReaded("xiao_xue_ying_yu", entity.getXiao_xue_ying_yu()));
                }else if (info.getAliases().equals("xiao_xue_shu_xue")) {
                    info.setIsUnRead(!UnReadDao.isReaded("xiao_xue_shu_xue", entity.getXiao_xue_shu_xue()));
                }else if (info.getAliases().equals("app_jing_xuan")) {
                    info.setIsUnRead(!UnReadDao.isReaded("app_jing_xuan", entity.getApp_jing_xuan()));
                }else if (info.getAliases().equals("jiao_yu_zi_yuan")) {
                    info.setIsUnRead(!UnReadDao.isReaded("jiao_yu_zi_yuan", entity.getJiao_yu_zi_yuan()));
                }else if (info.getAliases().equals("huo_dong")) {
                    info.setIsUnRead(!UnReadDao.isReaded("huo_dong", entity.getHuo_dong()));
                }
            }

            // Sits inside the loop, so the grid is refreshed once for each menu entry.
            menuInfoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds a fresh adapter with the new categories and a click handler on every call. Any
     * exception thrown by setAdapter is printed and reported to Crashlytics instead of
     * propagating.
     */
    private void initViewByData(List<LatestCategoryInfo> categories) {
        latestCategoryAdapter = new LatestAdapter(getActivity());
        latestCategoryAdapter.setOnItemClickListenner(new OnItemClickListenner() {
            @Override
            public void onItemClicked(View view, int position) {
                whenItemClicked(view.getContext(), position);
            }
        });

        latestCategoryAdapter.setData(categories);

        try {
            lastestRv.setAdapter(latestCategoryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void whenItemClicked(Context context, int position) {

        // TextUtils.isEmpty treats both null and "" as empty, so only an item with a non-empty mp3
        // goes to the player.
        if (!TextUtils.isEmpty(latestCategoryAdapter.getItem(position).getMp3())) {

            List<PlayInfo> list = new ArrayList<>();
            // Fills list from all of the adapter's items and returns the index the player starts
            // at for the tapped position.
            int index = PlayInfoConvertor.convertFromStory(list, latestCategoryAdapter.getList(), position);

            PlayerActivity.startWithSingle(context, list, index);
        } else {
            Story story = latestCategoryAdapter.getItem(position);

            // The link is derived from the story, then opened with the story's title, id and
            // image.
            String url = UrlUtils.getLinkByStory(story);


            WebViewActivity.start(getActivity(), story.getTitle(),
                    url, story.getStoryId() ,story.getImage());
        }

    }

    private void initMenu() {
        // Four columns, laid out vertically.
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(getActivity(), 4);
        fullyGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        fullyGridLayoutManager.setSmoothScrollbarEnabled(true);
        menuRv.setLayoutManager(fullyGridLayoutManager);
        menuInfoAdapter = new MenuInfoAdapter();
        menuInfoAdapter.setOnSimpleItemClickListenner(new OnSimpleItemClickListenner<MenuInfo>() {
            @Override
            public void onItemClicked(MenuInfo menuInfo) {
                if (menuInfo.getType() == MenuInfo.TYPE_CATEGORY) {
                    CategoryActivity.start(getActivity(), menuInfo);
                } else if (menuInfo.getType() == MenuInfo.TYPE_BISHUN) {
                    BiShunActivity.start(getActivity());
                } else if (menuInfo.getType() == MenuInfo.TYPE_TOP) {
                    ChosenActivity.start(getActivity());
                } else if (menuInfo.getType() == MenuInfo.TYPE_ACTIVITY) {
                    // A type other than these four falls through and the click does nothing.
                    ActivityListActivity.start(getActivity());
                }
            }
        });
        menuRv.setAdapter(menuInfoAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The settings item is consumed with no action; any other id goes to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound view fields through the generated injector's reset.
        ButterKnife.reset(this);
    }
}
