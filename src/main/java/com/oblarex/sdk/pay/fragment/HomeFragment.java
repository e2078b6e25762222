/*
 * The first pay screen: it shows the game name and order amount, lets the user pick WeChat, Alipay
 * or wallet, and sends the order through the presenter. Choosing wallet and tapping pay moves to
 * WalletFragment instead of ordering. mPayResult is set when an order is sent. It lets payFailed,
 * which the presenter or onResume calls, report result 4 to the SDK callback only once per attempt
 * while it re-enables the pay button.
 */
package com.oblarex.sdk.pay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.charles.library.utils.Logger;
import com.oblarex.sdk.data.PayParam;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.OblarexSdk;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.pay.PayContract;
import com.oblarex.sdk.pay.PayFragment;
import com.oblarex.sdk.pay.PayPresenter;

public class HomeFragment extends PayFragment implements PayContract.View {
    private ImageView mImageWechat;
    private ImageView mImageAlipay;
    private ImageView mImageWallet;
    private TextView mTextPay;
    private TextView mTextGameName;
    /**
     * True from sending an order until payFailed first runs for it.
     */
    private boolean mPayResult;
    private TextView mTextMoney;

    @Override
    protected String setFragmentLayout() {
        return "fragment_pay_home";
    }

    @Override
    protected void initView() {
        // 获取参数
        mPresenter.setPayParam((PayParam) mProxyActivity.getIntent().getSerializableExtra("pay_param"));

        // 交易方式
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_type_0", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_type_1", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_type_2", "id")).setOnClickListener(this);
        mImageWechat = mContextView.findViewById(ResUtils.getResById(mContext, "image_pay_wechat", "id"));
        mImageAlipay = mContextView.findViewById(ResUtils.getResById(mContext, "image_pay_alipay", "id"));
        mImageWallet = mContextView.findViewById(ResUtils.getResById(mContext, "image_pay_wallet", "id"));
        // 游戏名称
        mTextGameName = mContextView.findViewById(ResUtils.getResById(mContext, "text_game_name", "id"));
        mTextGameName.setText(mContext.getText(ResUtils.getResById(mContext, "app_name", "string")));
        // 支付
        mTextPay = mContextView.findViewById(ResUtils.getResById(mContext, "text_pay", "id"));
        // The wording starts on WeChat to match the presenter's default type; the amount is the
        // order's money string as given, so "6" shows 使用微信支付6元.
        mTextPay.setText("使用微信支付" + mPresenter.getPayParam().getMoney() + "元");
        mTextPay.setOnClickListener(this);

        mTextMoney = mContextView.findViewById(ResUtils.getResById(mContext, "text_money", "id"));
        mTextMoney.setText(mPresenter.getPayParam().getMoney() + "元");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.getResById(mContext, "layout_type_0", "id")) {
            setPayType(PayPresenter.PAY_WAY_WECHAT);
        } else if (v.getId() == ResUtils.getResById(mContext, "layout_type_1", "id")) {
            setPayType(PayPresenter.PAY_WAY_ALIPAY);
        } else if (v.getId() == ResUtils.getResById(mContext, "layout_type_2", "id")) {
            setPayType(PayPresenter.PAY_WAY_WALLET);
        } else if (v.getId() == ResUtils.getResById(mContext, "text_pay", "id")) {
            // Wallet payment picks its amount on WalletFragment rather than ordering here.
            if (mPresenter.getPayType() == PayPresenter.PAY_WAY_WALLET) {
                FragmentHelper.getInstance().switchFragment(WalletFragment.class);
            } else {
                // The button stays disabled until payFailed re-enables it, which blocks a second
                // order while one is pending.
                mTextPay.setClickable(false);
                mPayResult = true;
                mPresenter.doPay();
            }
        }
    }

    // 设置支付类型
    private void setPayType(String payType) {
        // All three marks are hidden first, so one of the three known types leaves exactly one
        // shown. Any other string shows none and keeps the old text, but it is still stored.
        mImageWechat.setVisibility(View.INVISIBLE);
        mImageAlipay.setVisibility(View.INVISIBLE);
        mImageWallet.setVisibility(View.INVISIBLE);
        switch (payType) {
            case PayPresenter.PAY_WAY_WECHAT:
                mImageWechat.setVisibility(View.VISIBLE);
                mTextPay.setText("使用微信支付" + mPresenter.getPayParam().getMoney() + "元");
                break;
            case PayPresenter.PAY_WAY_ALIPAY:
                mImageAlipay.setVisibility(View.VISIBLE);
                mTextPay.setText("使用支付宝支付" + mPresenter.getPayParam().getMoney() + "元");
                break;
            case PayPresenter.PAY_WAY_WALLET:
                mImageWallet.setVisibility(View.VISIBLE);
                mTextPay.setText("使用钱包支付" + mPresenter.getPayParam().getMoney() + "元");
                break;
        }
        mPresenter.setPayType(payType);
    }

    @Override
    public void payFailed() {
        mTextPay.setClickable(true);
        // Example: tapping pay sets the flag, a non-200 reply calls this and reports 4 once, and
        // the next onResume re-enables the button but reports nothing.
        if (mPayResult) {
            OblarexSdk.INSTANCE.mCallback.onResult(4, "");
            mPayResult = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("pay onResume");
        // Each resume frees the pay button and reports an attempt still pending.
        payFailed();
    }
}
