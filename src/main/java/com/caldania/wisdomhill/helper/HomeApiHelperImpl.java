/*
 * Loads the home-screen banners, latest categories and unread info, and reports them to one
 * listener. loadData first reports any cached banners, sorted, at once on the caller's thread. It
 * then posts ThreadRunnable to threadHandler, whose thread makes the API calls. Each successful
 * result goes to uiHandler on the main looper, which passes it to whatever listener is set when
 * the message is handled. With banners already cached, fresh banners are only saved for a later
 * load. Without a cache, they are saved, sorted and shown first.
 */
package com.caldania.wisdomhill.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.xun.api.ApiResp;

import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.dao.BannerDao;
import com.caldania.wisdomhill.model.LatestCategoryInfo;
import com.caldania.wisdomhill.responseInfo.UnreadResp;
import com.caldania.wisdomhill.tables.SliderInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页数据加载帮助实现
 */
public class HomeApiHelperImpl implements HomeApiHelper{
    private HomeApiListenner homeApiListenner;
    private Handler threadHandler;
    private Handler uiHandler;
    private Context context;
    /**
     * Values of Message.what, so UIHandler can tell which result a message carries and cast
     * msg.obj to the matching type.
     */
    private final static int MESSAGE_BANNER=0;
    private final static int MESSAGE_LATEST=1;
    private final static int MESSAGE_UNREAD=2;


    public HomeApiHelperImpl(Context context, Handler threadHandler){
        this.context=context;
        this.threadHandler=threadHandler;
        // Bound to the main looper, so listener callbacks for the background results run on the
        // main thread whatever thread called loadData.
        uiHandler=new UIHandler(Looper.getMainLooper());
    }

    @Override
    public void loadData() {
        // With no listener set yet, the cached banners are read and sorted but never delivered.
        // Only the later background results reach a listener set afterwards.
        if(isBannerHaveHistory())
        {
            List<SliderInfo> sliderInfoList = BannerDao.loadAll();
            //轮播图排序
            orderBanners(sliderInfoList);
            if(homeApiListenner!=null)
            {
                homeApiListenner.onBannerLoaded(sliderInfoList);
            }
        }
        // Posted after the cached delivery, so the cached banners always reach the listener before
        // any fresh result from this call.
        threadHandler.post(new ThreadRunnable());
    }

    @Override
    public void setHomeApiListenner(HomeApiListenner homeApiListenner) {
        this.homeApiListenner = homeApiListenner;
    }

    /**
     * 查询是否有本地banner记录
     */
    private boolean isBannerHaveHistory(){
        List<SliderInfo> sliderInfoList = BannerDao.loadAll();
        return sliderInfoList!=null && !sliderInfoList.isEmpty();
    }

    //轮播图排序
    private void orderBanners(List<SliderInfo> sliderInfoList)
    {
        // Sorts the list in place, by ascending order value.
        Collections.sort(sliderInfoList, new BannerOrderComparator());
    }

    //加载最新数据
    private void loadLatest()
    {
        try {
            ApiResp<LatestCategoryInfo> latestCategoryInfoApiResp = SimpleApi.get(context)
                    .loadlatest();
            // When isResult is false nothing is sent, so the listener simply never hears about
            // latest data for this load.
            if(latestCategoryInfoApiResp.isResult())
            {
                uiHandler.sendMessage(uiHandler.obtainMessage(MESSAGE_LATEST, latestCategoryInfoApiResp.getDatas()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载未读记录
    private void loadUnRead()
    {
        try {
            UnreadResp unreadResp =  SimpleApi.get(context).loadLatestTime();
            if(unreadResp.isResult())
            {
                uiHandler.sendMessage(uiHandler.obtainMessage(MESSAGE_UNREAD, unreadResp.getDatas()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBannerAndSave2DB(){
        try {
            ApiResp<SliderInfo> apiResp  =   SimpleApi.get(context)
                    .loadslides();
            if(apiResp.isResult())
            {
                List<SliderInfo> sliderInfoList = apiResp.getDatas();
                // Stored unsorted and not shown. On the cached path, fresh banners first appear on
                // a later loadData.
                BannerDao.add(sliderInfoList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBannerAndShow(){
        try {
            ApiResp<SliderInfo> apiResp  =   SimpleApi.get(context)
                    .loadslides();
            if(apiResp.isResult())
            {
                List<SliderInfo> sliderInfoList = apiResp.getDatas();
                // Saved before sorting, the same as in loadBannerAndSave2DB. Sorting here only
                // affects what is shown now.
                BannerDao.add(sliderInfoList);
                // Ordered as the cached path orders them.
                orderBanners(sliderInfoList);
                uiHandler.sendMessage(uiHandler.obtainMessage(MESSAGE_BANNER, sliderInfoList));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class UIHandler extends  Handler{

        public UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                //轮播图
                case MESSAGE_BANNER:
                    // The cast matches what loadBannerAndShow put in msg.obj for MESSAGE_BANNER.
                    // The other cases rely on the same pairing with their senders.
                    List<SliderInfo> sliderInfoList = (List<SliderInfo>)msg.obj;
                    if(homeApiListenner!=null)
                    {
                        homeApiListenner.onBannerLoaded(sliderInfoList);
                    }
                    break;
                //最新记录
                case MESSAGE_LATEST:
                    List<LatestCategoryInfo> categories = (List<LatestCategoryInfo>)msg.obj;
                    if(homeApiListenner!=null)
                    {
                        homeApiListenner.onLatestLoaded(categories);
                    }
                    break;
                //更新时间
                case MESSAGE_UNREAD:
                    UnreadResp.DatasEntity datasEntity = (UnreadResp.DatasEntity)msg.obj;
                    if(homeApiListenner!=null)
                    {
                        homeApiListenner.onUnreadLoaded(datasEntity);
                    }
                    break;
            }
        }
    }

    private class ThreadRunnable implements Runnable{
        @Override
        public void run() {
            // Checked again on the background thread. It picks whether fresh banners are shown now
            // (no cache) or only saved (cache present).
            if(isBannerHaveHistory())
            {
                loadLatest();
                loadUnRead();
                loadBannerAndSave2DB();
            }else{
                // Runs first on this path, so that, all calls succeeding, banners reach the
                // listener before the latest and unread results.
                loadBannerAndShow();
                loadLatest();
                loadUnRead();
            }
        }
    }

    private class BannerOrderComparator implements Comparator<SliderInfo>
    {
        @Override
        public int compare(SliderInfo lhs, SliderInfo rhs) {
            // Orders are parsed as integers, so "2" against "10" gives -8 and "2" sorts first,
            // where a string comparison would put "10" first. A non-numeric order makes parseInt
            // throw.
            return Integer.parseInt(lhs.getOrder())-Integer.parseInt(rhs.getOrder());
        }
    }
}
