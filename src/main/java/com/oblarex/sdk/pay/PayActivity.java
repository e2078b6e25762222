/*
 * Runs the pay screen inside a proxy Activity. setProxy must run before onCreate, which sets the
 * pay layout found by name and passes the screen to FragmentHelper, starting at HomeFragment.
 */
package com.oblarex.sdk.pay;

import android.app.Activity;

import com.oblarex.sdk.base.ActivityLife;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.pay.fragment.HomeFragment;

/**
 * @describe 支付页面
 */

public class PayActivity implements ActivityLife {
    /**
     * Every screen call goes through this Activity, so it is null until setProxy runs.
     */
    private Activity mActivity; // 代理对象

    public void setProxy(Activity proxyActivity) {
        mActivity = proxyActivity;
    }

    public void onCreate() {
        mActivity.setContentView(ResUtils.getResById(mActivity, "activity_pay", "layout"));

        FragmentHelper.getInstance().initPay(mActivity, HomeFragment.class.getName());
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
