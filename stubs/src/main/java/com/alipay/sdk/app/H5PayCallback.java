/*
 * Stand-in for the Alipay billing SDK's H5PayCallback, which can't be had here.
 */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
