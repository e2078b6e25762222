/*
 * Runs a web login page in a WebView for an activity it does not own: the host hands over its
 * activity through setProxy and then forwards onCreate, onResume and onBackPressed. When the page
 * redirects to the auth prefix checked in shouldOverrideUrlLoading, doQQLogin pulls openid and
 * access_token out of that URL and posts them to the SDK server. 1500 ms after the reply it stores
 * the session, reports result 1 to the game, shows the float window and finishes, and then sends
 * accounts whose isphone flag is not 1 to UpgradeFragment.
 */
package com.oblarex.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.oblarex.sdk.base.ActivityLife;
import com.oblarex.sdk.helper.HttpHelper;
import com.oblarex.sdk.helper.OblarexSdk;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.helper.ToastUtils;
import com.oblarex.sdk.login.fragment.UpgradeFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class WebViewActivity implements ActivityLife {

    /**
     * Set by setProxy and used by every other method, so setProxy must run before onCreate.
     */
    private Activity mActivity;
    private WebView mWebView;

    @Override
    public void setProxy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onCreate() {

        mActivity.setContentView(ResUtils.getResById(mActivity, "activity_web_view", "layout"));

        mWebView = mActivity.findViewById(ResUtils.getResById(mActivity, "web_view", "id"));

        // Returning true keeps the WebView from loading the custom-scheme redirect itself; any
        // other URL loads normally.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the redirect_uri that the login page ends on carries the login result.
                if (url.startsWith("auth://tauth.qq.com/")) {
                    doQQLogin(url);
                    return true;
                }
                return false;
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过javascript打开窗口
        // The page is asked for response_type=token with a redirect to the prefix checked above,
        // so the login result arrives inside the redirect URL.
        mWebView.loadUrl("https://xui.ptlogin2.qq.com/cgi-bin/xlogin?appid=716027609&pt_3rd_aid=YOUR_QQ_APP_ID&daid=383&pt_skey_valid=1&style=35&s_url=http%3A%2F%2Fconnect.qq.com&refer_cgi=authorize&which=&auth_time=1470121319621&client_id=YOUR_QQ_APP_ID&src=1&state=&response_type=token&scope=add_share%2Cadd_topic%2Clist_album%2Cupload_pic%2Cget_simple_userinfo&redirect_uri=auth%3A%2F%2Ftauth.qq.com%2F");
    }


    @Override
    public void onResume() {


    }

    @Override
    public void onBackPressed() {

        // Back reopens the SDK login at the fragment named by the fragment_tag extra of the
        // launching intent.
        OblarexSdk.INSTANCE.login(mActivity.getIntent().getStringExtra("fragment_tag"));
    }

    private void doQQLogin(String url) {

        final Dialog loginDialog = new Dialog(mActivity, ResUtils.getResById(mActivity, "style_my_dialog", "style"));
        // Not cancelable, so it stays up until the delayed result handler dismisses it.
        loginDialog.setCancelable(false);
        View dialogView = LayoutInflater.from(mActivity)
                .inflate(ResUtils.getResById(mActivity, "dialog_qq_login", "layout"), null);
        loginDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        loginDialog.show();

        Map<String, String> values = new HashMap<>();
        // Splits on #, ? and &, and keeps only pieces containing =; limit 2 leaves any further =
        // in the value. Example: prefix#access_token=abc&openid=X1 gives access_token=abc and
        // openid=X1, and the scheme piece, which has no =, is dropped. Values are not URL-decoded,
        // and a missing key puts null into param.
        for (String part : url.split("[#?&]")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2) {
                values.put(pair[0], pair[1]);
            }
        }
        String openid = values.get("openid");
        String access_token = values.get("access_token");
        Map<String, String> param = new HashMap<>();
        param.put("openid", openid);
        param.put("access_token", access_token);
        HttpHelper.getInstance().post(mActivity, "https://api.sdk-server.example/register/QQQuick", param, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(final String result) {

                //延迟1.5秒显示结果界面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final LoginBean login = JSONObject.parseObject(result, LoginBean.class);
                        ToastUtils.show(mActivity, login.getResult().getMsg());
                        if (login.getResult().getCode() == 200) {
                            LoginInfoHelper.getInstance().login(mActivity, login);
                            // org.json's put declares JSONException; if it is thrown, the callback
                            // and float window are skipped, but finish and dismiss still run.
                            try {
                                org.json.JSONObject jsonObject = new org.json.JSONObject();
                                jsonObject.put("userid", login.getResult().getUserid());
                                jsonObject.put("token", login.getResult().getToken());
                                OblarexSdk.INSTANCE.mCallback.onResult(1, jsonObject.toString());

                                FloatWindow.getInstance().showFloatWindow(OblarexSdk.INSTANCE.mActivity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mActivity.finish();
                            // Accounts without a bound phone reopen the SDK login at
                            // UpgradeFragment with "qq" after this activity finishes.
                            if (login.getResult().getIsphone() != 1) {
                                OblarexSdk.INSTANCE.login(UpgradeFragment.class, "qq");
                            }
                        }
                        // Dismissed for every reply code, after the success handling above.
                        loginDialog.dismiss();
                    }
                }, 1500);
            }
        });
    }
}
