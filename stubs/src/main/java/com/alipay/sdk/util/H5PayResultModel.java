/*
 * Stand-in for the Alipay billing SDK's H5PayResultModel, which can't be had here.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String mReturnUrl;

    public String getReturnUrl() {
        return mReturnUrl;
    }
}
