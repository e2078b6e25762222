/*
 * Shows a short toast with the given message in the given context.
 */
package com.oblarex.sdk.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

}
