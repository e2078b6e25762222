/*
 * Stand-in for the utility library's SPHelper (com.charles.library), which can't be had here:
 * strings kept in one SharedPreferences file.
 */
package com.charles.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {

    private static final String FILE_NAME = "sp_helper";

    private static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context ctx, String key, String value) {
        getPreferences(ctx).edit().putString(key, value).apply();
    }

    public static String getString(Context ctx, String key) {
        return getPreferences(ctx).getString(key, "");
    }
}
