/*
 * Builds a payment order, sends it and opens its pay page. Fragments set the pay type, display
 * label, wallet amount index and PayParam. doPay copies these into a signed form and posts it. On
 * result code 200 it loads the returned pay URL in a new PayWebView; otherwise it calls payFailed
 * on the view and shows the server's message. start must run before getWalletMoney, and
 * setPayParam before doPay.
 */
package com.oblarex.sdk.pay;

import android.app.Activity;

import com.charles.library.utils.Logger;
import com.charles.library.utils.SPHelper;
import com.google.gson.Gson;
import com.oblarex.sdk.data.PayParam;
import com.oblarex.sdk.helper.AppHelper;
import com.oblarex.sdk.helper.ConstantPool;
import com.oblarex.sdk.helper.HttpHelper;
import com.oblarex.sdk.helper.ToastUtils;
import com.oblarex.sdk.login.LoginInfoHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 充值业务逻辑类
 */
public class PayPresenter implements PayContract.Presenter {

    public static final String PAY_WAY_WECHAT = "WXPAY";
    public static final String PAY_WAY_ALIPAY = "WAPALIPAY";
    public static final String PAY_WAY_WALLET = "WALLET";

    private Activity mActivity; // UI对象
    private PayContract.View mPayView;
    /**
     * The pay-type code sent as the order's "way" field; mPayWay is only the label shown on
     * buttons.
     */
    private String mPayType;
    private float[] mWalletMoneys;
    private int mWalletMoneyIndex;
    private PayParam mPayParam;
    private String mPayWay;

    public PayPresenter(Activity activity, PayContract.View payView) {
        mActivity = activity;
        mPayView = payView;
        mPayView.setPresenter(this);
    }

    /**
     * 初始化页面
     */
    @Override
    public void start() {
        // These defaults match the WeChat choice that HomeFragment shows first.
        mPayWay = "微信";
        mPayType = PAY_WAY_WECHAT;
        // Amounts for wallet indices 0 to 4; for example, index 2 gives 100.
        mWalletMoneys = new float[]{10f, 30f, 100f, 300f, 1000f};
    }

    @Override
    public void doPay() {
        // mPayParam must be set first, or the first getter below throws NullPointerException.
        Map<String, String> params = new HashMap<>();

        // 订单参数
        params.put("userid", LoginInfoHelper.getInstance().getUserId());
        params.put("roleid", mPayParam.getRoleId());
        params.put("serverid", mPayParam.getServerId());
        params.put("servername", mPayParam.getServerName());
        params.put("productid", mPayParam.getProductId());
        params.put("productname", mPayParam.getProductName());
        params.put("custominfo", mPayParam.getCustomInfo());
        params.put("money", mPayParam.getMoney());
        params.put("way", mPayType);
        // The sign is the MD5 of three strings joined in this order: the preference stored under
        // the user id, the stored app id, then the server id.
        params.put("sign", AppHelper.MD5(SPHelper.getString(mActivity, LoginInfoHelper.getInstance().getUserId())
                + SPHelper.getString(mActivity, ConstantPool.SP_APP_ID)
                + mPayParam.getServerId()));

        HttpHelper.getInstance().post(mActivity, "https://api.sdkhost.example/Order/CreatOrder", params, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                OrderBean order = new Gson().fromJson(response, OrderBean.class);
                // mPayType is read when the response arrives, so a type changed after doPay
                // decides which branch runs.
                if (order.getResult().getCode() == 200) {
                    Logger.d("pay_url: " + order.getResult().getPayurl());
                    if (mPayType.equals(PAY_WAY_WECHAT)) {
                        PayWebView payWebView = new PayWebView(mActivity);
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "http://sdk.sdkhost.example");
                        payWebView.loadUrl(order.getResult().getPayurl(), extraHeaders);
                    } else {
                        // Alipay and wallet types both come here; only this branch gives the web
                        // view an Activity, which its Alipay interception passes to PayTask.
                        PayWebView payWebView = new PayWebView(mActivity);
                        payWebView.setActivity(mActivity);
                        payWebView.loadUrl(order.getResult().getPayurl());
                    }
                } else {
                    mPayView.payFailed();
                    ToastUtils.show(mActivity, order.getResult().getMsg());
                }
            }
        });
    }

    @Override
    public void setPayType(String payType) {
        mPayType = payType;
    }

    @Override
    public String getPayType() {
        return mPayType;
    }

    @Override
    public void setPayParam(PayParam param) {
        mPayParam = param;
    }

    @Override
    public PayParam getPayParam() {
        return mPayParam;
    }

    @Override
    public void setWalletMoneyIndex(int walletMoneyIndex) {
        mWalletMoneyIndex = walletMoneyIndex;
    }

    @Override
    public String getPayWay() {
        return mPayWay;
    }

    @Override
    public void setPayWay(String payWay) {
        mPayWay = payWay;
    }

    @Override
    public float getWalletMoney() {
        // The index must be 0 to 4. It defaults to 0, which gives 10 after start.
        return mWalletMoneys[mWalletMoneyIndex];
    }

}
