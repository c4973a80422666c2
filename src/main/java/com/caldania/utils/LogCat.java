package com.caldania.utils;

import android.util.Log;

/**
 * Verbose log lines tagged with the caller's class name.
 */
public class LogCat {

    /**
     * @param source the calling object, or a Class for static callers; its simple name is the tag
     */
    public static void v(Object source, String msg) {
        Class<?> clazz = source instanceof Class ? (Class<?>) source : source.getClass();
        Log.v(clazz.getSimpleName(), String.valueOf(msg));
    }
}
