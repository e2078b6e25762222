/*
 * A WebView for the game page that lets the page's script call into the app. The constructor turns
 * on JavaScript, DOM storage and media autoplay, and registers a JsInterface object under
 * JS_INTERFACE_NAME. Each JsInterface method wraps the matching OnJsInterface call in a Runnable
 * and posts it to mActivity's UI thread. setActivity and setOnJsInterface must both be called
 * before the page uses the bridge, because post and every runnable read those fields without a
 * null check.
 */
package com.oblarex.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 游戏页面: the game page calls the methods of {@link #JS_INTERFACE_NAME}, which are handed to the
 * activity's {@link OnJsInterface} on its UI thread.
 */
public class GameWebView extends WebView {

    /**
     * The page reaches the bridge as a global object with this name, for example
     * OblarexJs.doPay(buffer).
     */
    public static final String JS_INTERFACE_NAME = "OblarexJs";

    private Activity mActivity;
    private String mGameURL;
    private OnJsInterface mOnJsInterface;

    public GameWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the game page start audio or video without a tap first.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // With a WebViewClient set, links load inside this view instead of being handed to another
        // app.
        setWebViewClient(new WebViewClient());
        // Registered in the constructor so the object is in place before any page loads; WebView
        // exposes interface objects to pages loaded after registration.
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setGameURL(String gameURL) {
        mGameURL = gameURL;
    }

    public void setOnJsInterface(OnJsInterface onJsInterface) {
        mOnJsInterface = onJsInterface;
    }

    public class JsInterface {

        /**
         * JavascriptInterface methods run on a WebView background thread, so each call is moved to
         * the activity's UI thread here; mActivity must already be set.
         */
        private void post(Runnable runnable) {
            mActivity.runOnUiThread(runnable);
        }

        /**
         * The buffer is passed through unchanged; this class never parses it.
         */
        @JavascriptInterface
        public void doPay(final String buffer) {
            post(new Runnable() {
                @Override
                public void run() {
                    mOnJsInterface.doPay(buffer);
                }
            });
        }

        @JavascriptInterface
        public void doLogout() {
            post(new Runnable() {
                @Override
                public void run() {
                    mOnJsInterface.doLogout();
                }
            });
        }

        @JavascriptInterface
        public void doCreateRole(final String buffer) {
            post(new Runnable() {
                @Override
                public void run() {
                    mOnJsInterface.doCreateRole(buffer);
                }
            });
        }

        @JavascriptInterface
        public void doUpdateRole(final String buffer) {
            post(new Runnable() {
                @Override
                public void run() {
                    mOnJsInterface.doUpdateRole(buffer);
                }
            });
        }

        @JavascriptInterface
        public void doEnterGame(final String buffer) {
            post(new Runnable() {
                @Override
                public void run() {
                    mOnJsInterface.doEnterGame(buffer);
                }
            });
        }

        @JavascriptInterface
        public void doYxitaiLogin() {
            post(new Runnable() {
                @Override
                public void run() {
                    mOnJsInterface.doYxitaiLogin();
                }
            });
        }

        @JavascriptInterface
        public void doYxitaiLogout() {
            post(new Runnable() {
                @Override
                public void run() {
                    mOnJsInterface.doYxitaiLogout();
                }
            });
        }
    }

    /**
     * Implemented by the host; each method is invoked on the activity's UI thread.
     */
    public interface OnJsInterface {
        void doPay(String buffer);

        void doLogout();

        void doCreateRole(String buffer);

        void doUpdateRole(String buffer);

        void doEnterGame(String buffer);

        void doYxitaiLogin();

        void doYxitaiLogout();
    }
}
