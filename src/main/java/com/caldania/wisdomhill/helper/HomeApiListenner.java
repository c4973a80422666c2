/*
 * Callbacks that HomeApiHelperImpl uses to hand over banners, latest categories and unread data.
 * Only the cached banners from loadData arrive on the caller's thread; the rest arrive on the main
 * thread.
 */
package com.caldania.wisdomhill.helper;

import com.caldania.wisdomhill.model.LatestCategoryInfo;
import com.caldania.wisdomhill.responseInfo.UnreadResp;
import com.caldania.wisdomhill.tables.SliderInfo;

import java.util.List;

/**
 * 首页ui回调
 */
public interface HomeApiListenner {
    public void onBannerLoaded(List<SliderInfo> sliderInfoList);
    public void onLatestLoaded(List<LatestCategoryInfo> categories);
    public void onUnreadLoaded(UnreadResp.DatasEntity datasEntity);

}
