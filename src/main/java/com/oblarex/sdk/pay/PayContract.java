/*
 * Pairs the pay screen's presenter with its view. The presenter holds the chosen pay type, display
 * label, wallet amount index and order parameters, and sends the order in doPay. The view learns
 * through payFailed when an order fails.
 */
package com.oblarex.sdk.pay;

import com.oblarex.sdk.base.BasePresenter;
import com.oblarex.sdk.base.BaseView;
import com.oblarex.sdk.data.PayParam;

/**
 * @describe 支付契约类
 */

public interface PayContract {
    interface Presenter extends BasePresenter {
        void doPay();

        void setPayType(String payType);

        String getPayType();

        void setWalletMoneyIndex(int walletMoneyIndex);

        String getPayWay();

        void setPayWay(String payWay);

        float getWalletMoney();

        void setPayParam(PayParam param);

        PayParam getPayParam();
    }

    interface View extends BaseView<Presenter> {
        void payFailed();
    }
}
