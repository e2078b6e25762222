/*
 * Stand-in for the utility library's Logger (com.charles.library), which can't be had here:
 * the members this project calls, writing to android.util.Log under one tag.
 */
package com.charles.library.utils;

import android.util.Log;

public class Logger {

    private static String mTag = "Logger";

    public static void setTag(String tag) {
        mTag = tag;
    }

    public static void d(String msg) {
        Log.d(mTag, msg);
    }

    public static void i(String msg) {
        Log.i(mTag, msg);
    }

    public static void e(String msg) {
        Log.e(mTag, msg);
    }
}
