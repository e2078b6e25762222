/*
 * Hosts the game inside a full-screen GameWebView and links it to the channel layer held by the
 * ChannelHelper singleton. Calls from the page arrive through mOnJsInterface and are passed on as
 * channel payment, login, logout and role calls. The channel answers through mCallback with
 * numeric codes that load, reload or close the game. Each activity lifecycle event is forwarded to
 * the channel. Back presses go to the channel's exit handling until code 8 switches them to a
 * press-twice exit.
 */
package com.oblarex.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.charles.library.utils.Logger;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.channel.ChannelHelper;
import com.oblarex.channel.GameWebView;
import com.oblarex.channel.OblarexCallback;

public class MainActivity extends Activity {

    private GameWebView mWebView;
    /**
     * Set only by callback code 8 and never cleared. Once true, back presses no longer reach
     * ChannelHelper.onExit and instead need two presses to close the game.
     */
    private boolean mIsFinish;
    /**
     * True during the 2000 ms window after the first back press; a second press inside that window
     * finishes the activity and exits the process.
     */
    private boolean mIsFirstBackEvent;

    /**
     * Receives results from the channel layer. Codes other than 1, 2, 3, 7 and 8 are only logged.
     */
    private OblarexCallback mCallback = new OblarexCallback() {
        @Override
        public void onResult(int code, final String buffer) {
            Logger.d("OblarexCallback onResult ==> code = " + code + ", msg = " + buffer);
            switch (code) {
                case 1: // 游戏加载
                    // WebView methods must run on the UI thread, so the load is posted there. The
                    // game URL is mGameAddress followed directly by the buffer, with no separator
                    // added, and the view is made visible before loading.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.setVisibility(View.VISIBLE);
                            mWebView.setGameURL(ChannelHelper.getInstance().mGameAddress + buffer);
                            mWebView.loadUrl(ChannelHelper.getInstance().mGameAddress + buffer);
                        }
                    });
                    break;
                case 2: // 登录
                    ChannelHelper.getInstance().onLogin();
                    break;
                case 3: // 游戏重新加载
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.reload();
                        }
                    });
                    break;
                case 7: // 游戏结束
                    // Closes the activity and then ends the whole process with status 0.
                    finish();
                    System.exit(0);
                    break;
                case 8: // 退出
                    // Setting the flag first makes the following onBackPressed call take the
                    // press-twice branch, so this code shows the exit hint toast rather than
                    // asking the channel again.
                    mIsFinish = true;
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Bridge for calls made from the page's JavaScript. Each method forwards straight to the
     * matching ChannelHelper call: doUpdateRole goes to onUploadRole, and the two doYxitai methods
     * reuse onLogin and onLogout.
     */
    private GameWebView.OnJsInterface mOnJsInterface = new GameWebView.OnJsInterface() {
        @Override
        public void doPay(String buffer) {
            ChannelHelper.getInstance().onPay(buffer);
        }

        @Override
        public void doLogout() {
            ChannelHelper.getInstance().onLogout();
        }

        @Override
        public void doCreateRole(String buffer) {
            ChannelHelper.getInstance().onCreateRole(buffer);
        }

        @Override
        public void doUpdateRole(String buffer) {
            ChannelHelper.getInstance().onUploadRole(buffer);
        }

        @Override
        public void doEnterGame(String buffer) {
            ChannelHelper.getInstance().onEnterGame(buffer);
        }

        @Override
        public void doYxitaiLogin() {
            ChannelHelper.getInstance().onLogin();
        }

        @Override
        public void doYxitaiLogout() {
            ChannelHelper.getInstance().onLogout();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        mWebView = findViewById(R.id.web_view);
        mWebView.setActivity(this);
        mWebView.setOnJsInterface(mOnJsInterface);

        FrameLayout frameLayout = findViewById(R.id.game_bg);

        // 这里可以设置游戏地址(在没有初始化的时候也可以加载游戏)
        if (!ChannelHelper.getInstance().mGameAddress.isEmpty()) {
            // Preloads the game when an address is already known; otherwise the first load comes
            // from callback code 1.
            mWebView.setGameURL(ChannelHelper.getInstance().mGameAddress);
            mWebView.loadUrl(ChannelHelper.getInstance().mGameAddress);
        }
        // 这里可以设置游戏背景(在没有初始化的时候也可以加载游戏)
        frameLayout.setBackgroundResource(ResUtils.getResById(this, ChannelHelper.getInstance().mLoginBg, "drawable"));
        // mWebView and its JS bridge are set up before the channel receives mCallback, so a
        // callback arriving during onActivityCreate already finds the view ready.
        ChannelHelper.getInstance().onActivityCreate(this, mCallback);
    }

    @Override
    public void onBackPressed() {
        // Example: the first press shows the toast and arms mIsFirstBackEvent. A second press
        // within 2000 ms finishes and exits. A press at 2.5 s finds the flag cleared and shows the
        // toast again.
        if (mIsFinish) {
            if (!mIsFirstBackEvent) {
                mIsFirstBackEvent = true;
                Toast.makeText(getApplicationContext(), "再按一次退出游戏！", Toast.LENGTH_SHORT).show();
                // The no-argument Handler binds to the current looper, which is the main one here
                // because back presses are delivered on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsFirstBackEvent = false;
                    }
                }, 2000);
            } else {
                finish();
                System.exit(0);
            }
        } else {
            // Before code 8 arrives, the activity does not finish itself on back; the decision is
            // left to the channel.
            ChannelHelper.getInstance().onExit();
        }
    }

    /**
     * 系统消息:页面跳转回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The channel is told about every key press, and the key is still handled by the default
        // behavior.
        ChannelHelper.getInstance().onKeyDown();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 系统消息:重新载入存储数据回调
     *
     * @param savedInstanceSate
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceSate) {
        super.onRestoreInstanceState(savedInstanceSate);
        ChannelHelper.getInstance().onRestoreInstanceState(savedInstanceSate);
    }

    /**
     * 系统消息:界面获取焦点回调
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        ChannelHelper.getInstance().onResume();
        // Runs the page's own showmusic function through a javascript: URL after the WebView
        // resumes; onPause calls hiddenmusic as its counterpart.
        mWebView.loadUrl("javascript:showmusic()");
    }

    /**
     * 系统消息:界面暂停回调
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        ChannelHelper.getInstance().onPause();
        mWebView.loadUrl("javascript:hiddenmusic()");
    }

    /**
     * 系统消息:界面停止回调
     */
    @Override
    protected void onStop() {
        super.onStop();
        ChannelHelper.getInstance().onStop();
    }

    /**
     * 系统消息:界面销毁回调
     */
    @Override
    protected void onDestroy() {
        // The channel is notified before super.onDestroy, while the activity is still intact.
        ChannelHelper.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * 系统消息:新Intent回调
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelHelper.getInstance().onNewIntent(intent);
    }

    /**
     * 系统消息:界面开启回调
     */
    @Override
    protected void onStart() {
        super.onStart();
        ChannelHelper.getInstance().onStart();
    }

    /**
     * 系统消息:界面重启回调
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelHelper.getInstance().onRestart();
    }

    /**
     * 系统消息:界面存储数据回调
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ChannelHelper.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 系统消息:界面配置变更回调
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelHelper.getInstance().onConfigurationChanged(newConfig);
    }
}
