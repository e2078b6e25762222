/*
 * Initialises OblarexSdk with the config BaseChannel read and starts a login as soon as the
 * activity is created. Role creation, role updates and payments are converted from the channel's
 * parameter objects into the SDK's own types before being handed to it. The SDK answers through
 * mJDCallback, which forwards a successful login to the game as code 1 with the user id and starts
 * another login on codes 2 and 3.
 */
package com.oblarex.channel;

import android.app.Activity;

import com.charles.library.utils.StringUtils;
import com.oblarex.sdk.data.PayParam;
import com.oblarex.sdk.helper.OblarexSdk;
import com.oblarex.sdk.service.JDCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps channel calls onto OblarexSdk and turns its results into codes for the game.
 */
public class ChannelBusiness extends BaseChannel {
    /**
     * Reads msg as JSON and passes on its userid; if msg is not valid JSON or lacks userid, the
     * exception is printed and the game gets no code. Codes 2 and 3 start login again, and any
     * other code is ignored.
     */
    private JDCallback mJDCallback = new JDCallback() {
        @Override
        public void onResult(int code, String msg) {
            switch (code) {
                case 1 :
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        doNotificationGame(1, jsonObject.getString("userid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2 :
                    OblarexSdk.INSTANCE.login();
                    break;
                case 3 :
                    OblarexSdk.INSTANCE.login();
                    break;
            }
        }
    };

    @Override
    public void onActivityCreate(Activity activity, OblarexCallback callback) {
        super.onActivityCreate(activity, callback);
        // mAppKey0 picks the init overload: when StringUtils finds it empty, the shorter form is
        // used, otherwise it is passed as an extra key.
        if (StringUtils.isEmpty(mAppKey0)) {
            OblarexSdk.INSTANCE.init(mActivity, mAppId, mAppKey, mJDCallback);
        } else {
            OblarexSdk.INSTANCE.init(mActivity, mAppId, mAppKey, mAppKey0, mJDCallback);
        }
        // Calls onLogin directly, so the SDK login starts as soon as the activity is created.
        onLogin();
    }

    @Override
    public void onLogin() {
        super.onLogin();
        OblarexSdk.INSTANCE.login();
    }

    @Override
    public void onPay(String payInfo) {
        super.onPay(payInfo);
        // super.onPay only logs and parses into ChannelPayParam, and that handler does nothing here. The
        // order is built from ChannelPayParam, with Body sent as the product name.
        ChannelPayParam channelPayParam = com.alibaba.fastjson.JSONObject.parseObject(payInfo, ChannelPayParam.class);
        PayParam payParam = new PayParam();
        // CpFee is passed as the money text unchanged, and productid is turned into text, so an
        // absent id becomes "0".
        payParam.setMoney(channelPayParam.getCpFee());
        payParam.setRoleId(channelPayParam.getRoleId());
        payParam.setServerId(channelPayParam.getServerId());
        payParam.setServerName(channelPayParam.getServerName());
        payParam.setProductId(String.valueOf(channelPayParam.getProductid()));
        payParam.setProductName(channelPayParam.getBody());
        payParam.setCustomInfo(channelPayParam.getExInfo());
        OblarexSdk.INSTANCE.pay(payParam);
    }

    @Override
    public void onCreateRole(RoleParam roleParam) {
        super.onCreateRole(roleParam);
        // The SDK's RoleParam shares its simple name with the channel's, hence the fully qualified
        // type; ids and level are turned into text with String.valueOf.
        com.oblarex.sdk.data.RoleParam param = new com.oblarex.sdk.data.RoleParam();
        param.setServerName(roleParam.getServername());
        param.setServerId(String.valueOf(roleParam.getServerid()));
        param.setRoleId(String.valueOf(roleParam.getRoleid()));
        param.setRoleName(roleParam.getRolename());
        param.setLevel(String.valueOf(roleParam.getRolelevel()));
        // Partyname fills both profession and sociaty.
        param.setProfession(roleParam.getPartyname());
        param.setSociaty(roleParam.getPartyname());
        OblarexSdk.INSTANCE.createRole(param);
    }

    @Override
    public void onUploadRole(RoleParam roleParam) {
        super.onUploadRole(roleParam);
        com.oblarex.sdk.data.RoleParam param = new com.oblarex.sdk.data.RoleParam();
        param.setServerName(roleParam.getServername());
        param.setServerId(String.valueOf(roleParam.getServerid()));
        param.setRoleId(String.valueOf(roleParam.getRoleid()));
        param.setRoleName(roleParam.getRolename());
        param.setLevel(String.valueOf(roleParam.getRolelevel()));
        param.setProfession(roleParam.getPartyname());
        param.setSociaty(roleParam.getPartyname());
        // Same field mapping as onCreateRole, sent through updateRole instead of createRole.
        OblarexSdk.INSTANCE.updateRole(param);
    }
}
