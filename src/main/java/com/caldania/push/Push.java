/*
 * Starts the JPush SDK with debug logging off, given the application context.
 */
package com.caldania.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class Push {

    public static void init(Context appContext) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(appContext);
    }
}
