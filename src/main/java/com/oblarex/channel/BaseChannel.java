/*
 * Reads the channel config from the app's manifest meta-data in onApplicationCreate and keeps the
 * activity and the game's result callback from onActivityCreate, so those two calls must come
 * first. The account and lifecycle hooks mostly just log. String overloads for roles and payments
 * parse their JSON with fastjson and pass the object to a typed overload that is empty here.
 * Results go back to the game as numeric codes through doNotificationGame. checkLogin posts
 * credentials to a server and turns the reply into code 1 with the user id, or code 2.
 */
package com.oblarex.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.charles.library.http.HttpConnectionUtils;
import com.charles.library.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道接口基类
 */
public class BaseChannel implements ChannelInterface {
    /**
     * 上下文和activity
     */
    protected Context mContext;
    /**
     * Set in onActivityCreate and used as the context for the login and pay HTTP posts.
     */
    protected Activity mActivity;
    /**
     * Receives every code sent through doNotificationGame; it is null until onActivityCreate runs.
     */
    protected OblarexCallback mCallback;
    /**
     * 渠道用户Id
     */
    protected String mChannelUid;

    /**
     * 配置文件信息
     */
    public String mLoginBg, mSplashBg, mGameId, mGameAddress, mChannelId;
    /**
     * These config fields stay null until onApplicationCreate has read the meta-data, and stay
     * null if the manifest has none.
     */
    public String mAppId, mAppKey, mAppKey0, mAppKey1, mAppKey2, mAppKey3, mAppSecret;

    @Override
    public void onApplicationCreate(Context application) {
        Logger.d("doApplicationInit");
        mContext = application;
        // mContext must be set first because initConfig reads the package manager through it.
        initConfig();
    }

    private void initConfig() {
        try {
            // GET_META_DATA is needed for info.metaData to be filled; without it the Bundle is
            // null and no field is set.
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                mLoginBg = metaData.getString("login_bg");
                mSplashBg = metaData.getString("splash_bg");
                // game_id is read as an int and turned into text, so a missing key, or one not
                // stored as an integer, gives "0" rather than null.
                mGameId = String.valueOf(metaData.getInt("game_id"));
                mGameAddress = metaData.getString("game_address");
                mChannelId = metaData.getString("channel_id");
                // substring(1) drops the first character, so a stored value of "a1234" becomes
                // "1234"; jd_app_key and app_key_0 are cut the same way below.
                mAppId = metaData.getString("app_id").substring(1);
                mAppKey = metaData.getString("jd_app_key").substring(1);
                mAppSecret = metaData.getString("app_secret");
                mAppKey0 = metaData.getString("app_key_0").substring(1);
                mAppKey1 = metaData.getString("app_key_1");
                mAppKey2 = metaData.getString("app_key_2");
                mAppKey3 = metaData.getString("app_key_3");
                Logger.d("metaData ==> " + metaData.keySet());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is only printed and every config field stays
            // null.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreate(Activity activity, OblarexCallback callback) {
        Logger.d("doActivityInit");
        mActivity = activity;
        mCallback = callback;
    }

    @Override
    public void onLogin() {
        Logger.d("onLogin");
    }

    @Override
    public void onLogout() {
        Logger.d("onLogout");
        // Sends code 3 to the game callback, so onActivityCreate must have run.
        doNotificationGame(3);
    }

    @Override
    public void onVerifiedInfo() {
        Logger.d("onVerifiedInfo");
    }

    @Override
    public void onCreateRole(String roleInfo) {
        Logger.d("onCreateRole:" + roleInfo);
        // Parses the JSON into RoleParam with fastjson and hands it to the typed overload, which
        // is empty here and overridden by ChannelBusiness.
        onCreateRole(JSONObject.parseObject(roleInfo, RoleParam.class));
    }

    @Override
    public void onCreateRole(RoleParam roleParam) {
    }

    @Override
    public void onEnterGame(String roleInfo) {
        Logger.d("onEnterGame:" + roleInfo);
        // Same parse-and-delegate step as onCreateRole, but ChannelBusiness does not override the
        // typed onEnterGame, so for it the call only logs.
        onEnterGame(JSONObject.parseObject(roleInfo, RoleParam.class));
    }

    @Override
    public void onEnterGame(RoleParam roleParam) {
    }

    @Override
    public void onUploadRole(String upgradeInfo) {
        Logger.d("onUploadRole:" + upgradeInfo);
        // The typed onUploadRole is empty here; ChannelBusiness overrides it to send the role to
        // its SDK.
        onUploadRole(JSONObject.parseObject(upgradeInfo, RoleParam.class));
    }

    @Override
    public void onUploadRole(RoleParam upgradeParam) {
    }

    @Override
    public void onPay(String payInfo) {
        Logger.d("onPay:" + payInfo);
        onPay(JSONObject.parseObject(payInfo, ChannelPayParam.class));
    }

    @Override
    public void onPay(ChannelPayParam payParam) {
    }

    @Override
    public void onExit() {
        Logger.d("onExit");
        // Sends code 8 to the game callback.
        doNotificationGame(8);
    }

    /**
     * This hook and the ones below up to onConfigurationChanged only log in this base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("onRequestPermissionsResult");
    }

    @Override
    public void onStart() {
        Logger.d("onStart");
    }

    @Override
    public void onRestart() {
        Logger.d("onRestart");
    }

    @Override
    public void onResume() {
        Logger.d("onResume");
    }

    @Override
    public void onPause() {
        Logger.d("onPause");
    }

    @Override
    public void onKeyDown() {
        Logger.d("onKeyDown");
    }

    @Override
    public void onStop() {
        Logger.d("onStop");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.d("onNewIntent");
    }

    @Override
    public void onDestroy() {
        Logger.d("onDestroy");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.d("onRestoreInstanceState");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.d("onSaveInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("onConfigurationChanged");
    }

    protected void doNotificationGame(int code) {
        // Sends an empty message, not null, with the code.
        doNotificationGame(code, "");
    }

    protected void doNotificationGame(int code, String msg) {
        Logger.d("doNotificationGame_code=" + code + ",msg=" + msg);
        // mCallback is set in onActivityCreate, so no code may be sent before that call.
        mCallback.onResult(code, msg);
    }

    /**
     * 检查用户登录信息
     * @param uid
     * @param session
     * @param channelName
     */
    protected void checkLogin(String uid, String session, String channelName) {
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid);
        param.put("session", session);
        // gameid is the meta-data game_id held in mGameId.
        param.put("gameid", mGameId);
        param.put("channelinfo", channelName);
        checkLogin(param);
    }

    /**
     * 检查用户登录信息
     * @param param
     */
    protected void checkLogin(Map<String, String> param) {
        // This overload fixes the default endpoint; the three-argument overload takes a different
        // URL.
        checkLogin("https://m.sdkserver.example/channel/channelcheck", param);
    }

    /**
     * 检查用户登录信息
     * @param url
     * @param param
     */
    protected void checkLogin(String url, Map<String, String> param) {
        // The reply is handled in the callback below; mActivity must already be set by
        // onActivityCreate.
        HttpConnectionUtils.post(mActivity, url, param, new HttpConnectionUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply must hold a "result" object whose "code" decides the outcome; for
                // example {"result":{"code":200,"uid":"42"}} sets mChannelUid to "42" and sends
                // code 1 with "42".
                JSONObject resultObject = JSONObject.parseObject(result).getJSONObject("result");
                if (resultObject.getInteger("code") == 200) {
                    mChannelUid = resultObject.getString("uid");
                    doNotificationGame(1, resultObject.getString("uid"));
                } else {
                    // Any other code, such as 500, sends code 2 with an empty message.
                    doNotificationGame(2);
                }
            }

            @Override
            public void onFailed(String code) {
                // A network failure is logged and, like a refused check, sends 2.
                Logger.e("网络连接失败");
                doNotificationGame(2);
            }
        });
    }

    /**
     * 检查充值信息
     * @param url
     * @param param
     */
    protected void checkPay(String url, Map<String, String> param) {
        // Posts the payment parameters; unlike checkLogin, neither the reply nor a failure sends a
        // code to the game.
        HttpConnectionUtils.post(mActivity, url, param, new HttpConnectionUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(String code) {
                Logger.e("网络连接失败");
            }
        });
    }
}
