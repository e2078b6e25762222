/*
 * A WebView that opens pay pages and steers their redirects. Its client takes over every
 * navigation, and nothing loads unless a branch loads it. weixin: links go to an outside app.
 * tenpay pages are reloaded with a Referer taken from the last pay-host page seen. Other http
 * links are offered to the Alipay SDK interceptor, and anything else loads as it is.
 */
package com.oblarex.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.charles.library.utils.Logger;
import com.oblarex.sdk.helper.ToastUtils;

import java.util.HashMap;

public class PayWebView extends WebView {
    private Context mContext;
    private WebView mWebView;
    /**
     * The last URL seen on the pay host, used as Referer for a later tenpay page; it stays null
     * until one is seen.
     */
    private String mWechatUrl;
    private Activity mActivity;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public PayWebView(Context context) {
        this(context, null);
    }

    public PayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        WebSettings settings = getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size 8 above the setting's starting value.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setMediaPlaybackRequiresUserGesture(false);

        mContext = context;
        mWebView = this;

        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Logger.d("url:" + url);
                // This is recorded before the branches, so the same URL can serve as Referer when
                // a tenpay redirect follows.
                if (url.startsWith("http://pay.payhost.example")) {
                    mWechatUrl = url;
                }
                if (url.startsWith("weixin:")) {
                    // Opening the scheme with ACTION_VIEW fails when no installed app handles it,
                    // and the catch turns that into a prompt to install WeChat.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(mContext, "请先安装微信！");
                        e.printStackTrace();
                    }
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    Logger.d("wechatUrl=" + mWechatUrl);
                    // The header carries the last pay-host URL, or null if no such page came
                    // before this one.
                    extraHeaders.put("Referer", mWechatUrl);

                    try {
                        mWebView.loadUrl(url, extraHeaders);
                    } catch (Exception e) {
                        Logger.d("调起本地微信错误!");
                    }
                } else {
                    if (url.startsWith("http") || url.startsWith("https")) {
                        PayTask alipay = new PayTask(mActivity);
                        // payInterceptorWithUrl reports whether the Alipay SDK took over this URL;
                        // if it did, the callback later brings the return URL to load.
                        boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(final H5PayResultModel result) {
                                final String url = result.getReturnUrl();
                                Logger.d("url2=" + url);
                                if (!TextUtils.isEmpty(url)) {
                                    // WebView calls belong on the UI thread, so the load is posted
                                    // there rather than made inside the callback.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger.d("isIntercepted0");
                                            view.loadUrl(url);
                                        }
                                    });
                                } else {
                                    Logger.d("no return url");
                                }
                            }
                        });
                        Logger.d("isIntercepted1" + isIntercepted);
                        // URLs the SDK passes over load in this view as ordinary pages.
                        if (!isIntercepted) {
                            Logger.d("isIntercepted2" + isIntercepted);
                            view.loadUrl(url);
                        }
                    } else {
                        view.loadUrl(url);
                    }
                }
                // Returning true for every URL stops the WebView from loading anything by itself;
                // each branch above does its own loading.
                return true;
            }

        });
    }

}
