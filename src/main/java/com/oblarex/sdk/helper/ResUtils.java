package com.oblarex.sdk.helper;

import android.content.Context;

public class ResUtils {

    /**
     * 根据名称获取资源id
     *
     * @param type layout, id, drawable, color, string, style...
     * @return 0 when the app has no such resource
     */
    public static int getResById(Context ctx, String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

}
