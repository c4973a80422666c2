/*
 * Runs once per process, before any activity: it configures ActiveAndroid with the app's table
 * classes, then starts the feedback push and Push services. The database is disposed of in
 * onTerminate. It also holds a DictationService reference that other components set and read
 * through the application object.
 */
package com.caldania.wisdomhill.base;

import android.app.Application;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.caldania.bishun.WordQueryed;
import com.caldania.push.Push;
import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.model.DownloadedData;
import com.caldania.wisdomhill.model.LovedCategory;
import com.caldania.wisdomhill.model.LovedStory;
import com.caldania.wisdomhill.model.RecentPlayStroy;
import com.caldania.wisdomhill.service.DictationService;
import com.caldania.wisdomhill.tables.DownloadedStory;
import com.caldania.wisdomhill.tables.LocalFolder;
import com.caldania.wisdomhill.tables.LocalUrl;
import com.caldania.wisdomhill.tables.PlayInfo;
import com.caldania.wisdomhill.tables.SliderInfo;
import com.caldania.wisdomhill.tables.UnRead;
import com.umeng.fb.push.FeedbackPush;

public class BaseApplication extends Application {

    /**
     * Null until setDictationService is called; nothing here creates or releases it.
     */
    private DictationService dictationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the classes added here are registered as ActiveAndroid models, so a new table class
        // must be listed before it can be saved or queried.
        Configuration.Builder configurationBuilder = new Configuration.Builder(this);
        configurationBuilder.addModelClasses(LocalFolder.class);
        configurationBuilder.addModelClasses(LocalUrl.class);
        configurationBuilder.addModelClasses(Category.class);
        configurationBuilder.addModelClasses(DownloadedStory.class);
        configurationBuilder.addModelClasses(LovedCategory.class);
        configurationBuilder.addModelClasses(LovedStory.class);
        configurationBuilder.addModelClasses(RecentPlayStroy.class);
        configurationBuilder.addModelClasses(DownloadedData.class);
        configurationBuilder.addModelClasses(PlayInfo.class);
        configurationBuilder.addModelClasses(SliderInfo.class);
        configurationBuilder.addModelClasses(UnRead.class);
        configurationBuilder.addModelClasses(WordQueryed.class);
        // Initialization must finish before any model is read or saved; doing it in
        // Application.onCreate puts it ahead of all activities and services.
        ActiveAndroid.initialize(configurationBuilder.create());
        FeedbackPush.getInstance(this).init(false);
        Push.init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.v("BaseApplication", "onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    public DictationService getDictationService() {
        return dictationService;
    }

    public void setDictationService(DictationService dictationService) {
        this.dictationService = dictationService;
    }
}
