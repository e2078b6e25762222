/*
 * A lazily created singleton that forwards POST requests to HttpConnectionUtils and adapts that
 * library's success-or-failure callback to HttpCallback. Success is always passed to the caller. A
 * failure is logged with the URL and code, then passed on only when the caller's callback also
 * implements HttpCallbacks.
 */
package com.oblarex.sdk.helper;

import android.app.Activity;

import com.charles.library.http.HttpConnectionUtils;
import com.charles.library.utils.Logger;

import java.util.Map;

/**
 * Posts to the SDK server through the utility library and answers on the activity's UI thread.
 */
public class HttpHelper {

    private static HttpHelper mInstance;

    private HttpHelper() {

    }

    public static HttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new HttpHelper();
        }
        return mInstance;
    }

    /**
     * Form used when the reply does not matter: the result is only logged.
     */
    public void post(Activity activity, String url, Map<String, String> param) {
        post(activity, url, param, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.d("onSuccess: " + result);
            }
        });
    }

    public void post(Activity activity, final String url, Map<String, String> param, final HttpCallback callback) {
        HttpConnectionUtils.post(activity, url, param, new HttpConnectionUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String code) {
                Logger.e("网络连接失败: " + url + " " + code);
                // A plain HttpCallback has no failure method, so a caller that passed one gets no
                // call at all when the request fails.
                if (callback instanceof HttpCallbacks) {
                    ((HttpCallbacks) callback).onFailure();
                }
            }
        });
    }

    public interface HttpCallback {
        void onSuccess(String result);
    }

    public interface HttpCallbacks extends HttpCallback {
        void onFailure();
    }

}
