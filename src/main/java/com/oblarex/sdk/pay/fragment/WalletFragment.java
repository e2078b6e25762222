/*
 * The second pay screen, where the amount is chosen: one of five preset amounts, or one typed into
 * a sixth box. The user then picks WeChat, Alipay or wallet and sends an order for that amount. A
 * preset choice reaches the presenter as an index into its amount table, while mMoneyIndex records
 * which of the six boxes is chosen. getPayMoney turns the choice into the number shown on the pay
 * button and sent with the order. Paying puts the chosen amount into the shared PayParam only
 * while doPay runs, and the close button returns to HomeFragment.
 */
package com.oblarex.sdk.pay.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarex.sdk.data.PayParam;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.pay.PayFragment;
import com.oblarex.sdk.pay.PayPresenter;

import java.util.ArrayList;
import java.util.List;

public class WalletFragment extends PayFragment {

    /**
     * Six amount boxes in order. Entries 0 to 4 match the presenter's five amounts, and entry 5
     * must be an EditText, as the casts require.
     */
    private List<View> mTextMoneys;
    private ImageView mImageWechat;
    private ImageView mImageAlipay;
    private ImageView mImageWallet;
    private TextView mTextPay;
    /**
     * The selected box, 0 to 5. It starts at 0, so before any tap the amount is the presenter's
     * first one, 10.
     */
    private int mMoneyIndex;

    @Override
    protected String setFragmentLayout() {
        return "fragment_pay_wallet";
    }

    @Override
    protected void initView() {
        // 获取参数
        mPresenter.setPayParam((PayParam) mProxyActivity.getIntent().getSerializableExtra("pay_param"));

        mTextMoneys = new ArrayList<>();
        mTextMoneys.add(mContextView.findViewById(ResUtils.getResById(mContext, "text_money_0", "id")));
        mTextMoneys.add(mContextView.findViewById(ResUtils.getResById(mContext, "text_money_1", "id")));
        mTextMoneys.add(mContextView.findViewById(ResUtils.getResById(mContext, "text_money_2", "id")));
        mTextMoneys.add(mContextView.findViewById(ResUtils.getResById(mContext, "text_money_3", "id")));
        mTextMoneys.add(mContextView.findViewById(ResUtils.getResById(mContext, "text_money_4", "id")));
        mTextMoneys.add(mContextView.findViewById(ResUtils.getResById(mContext, "text_money_5", "id")));
        for (View view : mTextMoneys) {
            view.setOnClickListener(this);
        }
        ((EditText) mTextMoneys.get(5)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit selects the typed box, so the pay button text follows what is typed.
                setPayMoney(5);
            }
        });
        // 交易方式
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_type_0", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_type_1", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_type_2", "id")).setOnClickListener(this);

        mContextView.findViewById(ResUtils.getResById(mContext, "image_close", "id")).setOnClickListener(this);

        mImageWechat = mContextView.findViewById(ResUtils.getResById(mContext, "image_pay_wechat", "id"));
        mImageAlipay = mContextView.findViewById(ResUtils.getResById(mContext, "image_pay_alipay", "id"));
        mImageWallet = mContextView.findViewById(ResUtils.getResById(mContext, "image_pay_wallet", "id"));

        // 支付
        mTextPay = mContextView.findViewById(ResUtils.getResById(mContext, "text_pay", "id"));
        // After start and before any tap this reads 使用微信支付10.0元, because the default label is
        // WeChat and a float prints with a decimal.
        mTextPay.setText("使用" + mPresenter.getPayWay() + "支付" + getPayMoney() + "元");
        mTextPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.getResById(mContext, "text_money_0", "id")) {
            setPayMoney(0);
        } else if (v.getId() == ResUtils.getResById(mContext, "text_money_1", "id")) {
            setPayMoney(1);
        } else if (v.getId() == ResUtils.getResById(mContext, "text_money_2", "id")) {
            setPayMoney(2);
        } else if (v.getId() == ResUtils.getResById(mContext, "text_money_3", "id")) {
            setPayMoney(3);
        } else if (v.getId() == ResUtils.getResById(mContext, "text_money_4", "id")) {
            setPayMoney(4);
        } else if (v.getId() == ResUtils.getResById(mContext, "text_money_5", "id")) {
            setPayMoney(5);
        } else if (v.getId() == ResUtils.getResById(mContext, "layout_type_0", "id")) {
            setPayType(PayPresenter.PAY_WAY_WECHAT);
        } else if (v.getId() == ResUtils.getResById(mContext, "layout_type_1", "id")) {
            setPayType(PayPresenter.PAY_WAY_ALIPAY);
        } else if (v.getId() == ResUtils.getResById(mContext, "layout_type_2", "id")) {
            setPayType(PayPresenter.PAY_WAY_WALLET);
        } else if (v.getId() == ResUtils.getResById(mContext, "image_close", "id")) {
            FragmentHelper.getInstance().switchFragment(HomeFragment.class);
        } else if (v.getId() == ResUtils.getResById(mContext, "text_pay", "id")) {
            // The order is the game's with the chosen amount; the home pay screen keeps its own.
            PayParam payParam = mPresenter.getPayParam();
            // The game's amount is saved here and put back after doPay. That is enough, because
            // doPay copies money into its request map before it returns, so the order still
            // carries the chosen amount.
            String money = payParam.getMoney();
            // For the third preset, String.valueOf gives "100.0", which becomes the order's money.
            payParam.setMoney(String.valueOf(getPayMoney()));
            mPresenter.doPay();
            payParam.setMoney(money);
        }
    }

    /**
     * Unlike HomeFragment, the label is stored in the presenter's pay way, so setPayMoney and
     * initView build the same button text from it.
     */
    private void setPayType(String payType) {
        mImageWechat.setVisibility(View.INVISIBLE);
        mImageAlipay.setVisibility(View.INVISIBLE);
        mImageWallet.setVisibility(View.INVISIBLE);
        switch (payType) {
            case PayPresenter.PAY_WAY_WECHAT:
                mImageWechat.setVisibility(View.VISIBLE);
                mPresenter.setPayWay("微信");
                break;
            case PayPresenter.PAY_WAY_ALIPAY:
                mImageAlipay.setVisibility(View.VISIBLE);
                mPresenter.setPayWay("支付宝");
                break;
            case PayPresenter.PAY_WAY_WALLET:
                mImageWallet.setVisibility(View.VISIBLE);
                mPresenter.setPayWay("钱包");
                break;
        }
        mPresenter.setPayType(payType);
        mTextPay.setText("使用" + mPresenter.getPayWay() + "支付" + getPayMoney() + "元");
    }

    // index: [0-5]; 5 为输入框
    private void setPayMoney(int index) {
        // Index 5 leaves the presenter's wallet index as it was; getPayMoney reads the typed box
        // instead while mMoneyIndex is 5.
        mMoneyIndex = index;
        if (index < 5) {
            mPresenter.setWalletMoneyIndex(index);
        }
        // Every box is reset to the plain background first; then only the chosen one gets the
        // green background.
        for (int i = 0; i < mTextMoneys.size(); i++) {
            View view = mTextMoneys.get(i);
            if (i == 5) {
                ((EditText) view).setTextColor(mContext.getResources().getColor(ResUtils.getResById(mContext, "color_gary_0", "color")));
            } else {
                ((TextView) view).setTextColor(mContext.getResources().getColor(ResUtils.getResById(mContext, "color_gary_0", "color")));
            }
            view.setBackgroundResource(ResUtils.getResById(mContext, "shape_bg_edit_text", "drawable"));
        }
        if (index == 5) {
            ((EditText) mTextMoneys.get(index)).setTextColor(mContext.getResources().getColor(ResUtils.getResById(mContext, "color_gary_0", "color")));
        } else {
            ((TextView) mTextMoneys.get(index)).setTextColor(mContext.getResources().getColor(ResUtils.getResById(mContext, "color_gary_0", "color")));
        }
        mTextMoneys.get(index).setBackgroundResource(ResUtils.getResById(mContext, "shape_bg_text_green", "drawable"));

        mTextPay.setText("使用" + mPresenter.getPayWay() + "支付" + getPayMoney() + "元");
    }

    // 选中的金额: the sixth is the typed one
    private float getPayMoney() {
        // An empty box counts as 0; otherwise the trimmed text is parsed, so " 12.5 " gives 12.5.
        if (mMoneyIndex == 5) {
            String money = ((EditText) mTextMoneys.get(5)).getText().toString().trim();
            return money.isEmpty() ? 0f : Float.parseFloat(money);
        }
        // For a preset, the amount comes from the index last passed to the presenter; for example,
        // box 3 gives 300.
        return mPresenter.getWalletMoney();
    }

    /**
     * Left empty, since this screen has no button lock or result report to undo when an order
     * fails.
     */
    @Override
    public void payFailed() {

    }
}
