/*
 * Stand-in for the Alipay billing SDK's PayTask, which can't be had here (billing is not rebuilt):
 * it intercepts no pay page and reports nothing paid, so the page loads in the web view as it is.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
