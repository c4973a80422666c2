/*
 * Fills an InfiniteIndicatorLayout with one auto-scrolling slide per SliderInfo and turns taps
 * into navigation. Each slide stores its SliderInfo in its own bundle; the click listener reads it
 * back and hands it to handlerBySliderInfo, which picks a screen by the slide's type. For article
 * slides, the url is sent to the articles endpoint, and the first returned story decides between
 * the audio player and a web view.
 */
package com.caldania.wisdomhill.controller;

import android.content.Context;

import app.xun.api.ApiResp;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.caldania.wisdomhill.activity.BannerCategoryActivity;
import com.caldania.wisdomhill.activity.BiShunActivity;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.activity.StoryDetailActivity;
import com.caldania.wisdomhill.activity.WebViewActivity;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.tables.PlayInfo;
import com.caldania.wisdomhill.tables.SliderInfo;
import com.caldania.wisdomhill.utils.PlayInfoConvertor;
import com.caldania.wisdomhill.utils.UrlAppender;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import library.bestvee.activity.activity.ActivityListActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BannerViewController {

    private Context context;
    private InfiniteIndicatorLayout adScroll;

    public BannerViewController(InfiniteIndicatorLayout adScroll) {
        this.adScroll = adScroll;
        context = adScroll.getContext();
    }

    public void setData(List<SliderInfo> sliderInfos) {
        if (adScroll != null) {
            initBanner(sliderInfos);
        }
    }

    private void initBanner(List<SliderInfo> sliderInfos) {
        // Any exception while building slides, such as a null list, is logged and swallowed;
        // slides added before it stay, and auto-scroll is not started.
        try {
            for (SliderInfo slideInfo : sliderInfos) {
                DefaultSliderView sliderView = new DefaultSliderView(context);
                sliderView
                        .image(slideInfo.getImg())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // The slide is read back from the slider's bundle under the same
                                // key written below, rather than from the loop variable.
                                SliderInfo sliderInfo = (SliderInfo) slider.getBundle().getSerializable("extra_slider_info");
                                handlerBySliderInfo(sliderInfo);
                            }
                        });
                sliderView.getBundle().putSerializable("extra_slider_info", slideInfo);
                adScroll.addSlider(sliderView);
            }
            // Slides advance every 5000 ms, that is, every five seconds.
            adScroll.setInterval(5000);
            adScroll.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
            adScroll.startAutoScroll();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void handlerBySliderInfo(SliderInfo sliderInfo) {
        // Types are matched exactly and are case-sensitive. For web, cats and cat the url goes to
        // the target screen as is; for action it names a screen (bs or act). Any other type or
        // action url does nothing.
        String type = sliderInfo.getType();
        if (type.equals("web")) {
            WebViewActivity.start(context, sliderInfo.getTitle(), sliderInfo.getUrl());
        } else if (type.equals("article")) {
            loadArticles(sliderInfo);
        } else if (type.equals("cats")) {
            BannerCategoryActivity.start(context, sliderInfo.getTitle(), sliderInfo.getUrl());
        } else if (type.equals("cat")) {
            StoryDetailActivity.start(context, sliderInfo.getTitle(), sliderInfo.getUrl());
        } else if (type.equals("action")) {
            if (sliderInfo.getUrl().equals("bs")) {
                BiShunActivity.start(context);
            } else if (sliderInfo.getUrl().equals("act")) {
                ActivityListActivity.start(context);
            }
        }
    }

    private void loadArticles(final SliderInfo sliderInfo) {
        SimpleApi.get(context).articles(sliderInfo.getUrl(), new Callback<ApiResp<Story>>() {

            @Override
            public void success(ApiResp<Story> storyApiResp, Response response) {
                // A null, unsuccessful or empty response opens nothing, and failure is empty, so a
                // failed request leaves the current screen unchanged.
                if (storyApiResp != null && storyApiResp.isResult() && !storyApiResp.getDatas().isEmpty()) {
                    Story story = storyApiResp.getDatas().get(0);
                    // A story with an mp3 opens the player; one without opens its lite page, made
                    // into a full url by UrlAppender, along with the story id and image.
                    if (story.getMp3() != null) {
                        List<PlayInfo> playInfoList = new ArrayList<>();
                        // All returned stories go into the play list; the player opens at the index
                        // the convertor returns.
                        int index = PlayInfoConvertor.convertFromStory(playInfoList, storyApiResp
                                .getDatas(), 0);
                        PlayerActivity.startWithSingle(context, playInfoList, index);
                    } else {
                        String finalUrl = UrlAppender.getFullLiteUrl(story.getLiteurl());
                        WebViewActivity.start(context, sliderInfo.getTitle(), finalUrl, story.getStoryId(), story.getImage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }

        });
    }

}
