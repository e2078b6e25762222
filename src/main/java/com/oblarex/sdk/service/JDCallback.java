package com.oblarex.sdk.service;

/**
 * SDK results for the channel: 1 logged in (msg is JSON with userid and token), 2 login needed,
 * 4 pay not completed.
 */
public interface JDCallback {

    void onResult(int code, String msg);

}
