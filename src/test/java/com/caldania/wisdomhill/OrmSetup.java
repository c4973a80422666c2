package com.caldania.wisdomhill;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.caldania.bishun.WordQueryed;
import com.caldania.wisdomhill.model.*;
import com.caldania.wisdomhill.tables.*;

import org.robolectric.RuntimeEnvironment;

/**
 * ActiveAndroid with BaseApplication's models, until BaseApplication compiles. LocalFolder and
 * LocalUrl join once the drawable LocalFolder shows is in the resources.
 */
public class OrmSetup {
    public static void initialize() {
        ActiveAndroid.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication())
                .addModelClasses(Category.class, DownloadedStory.class, LovedCategory.class, LovedStory.class,
                        RecentPlayStroy.class, DownloadedData.class, PlayInfo.class, SliderInfo.class,
                        UnRead.class, WordQueryed.class)
                .create());
    }
}
