/*
 * Base class for the pay fragments, holding the PayActivity and presenter that subclasses use.
 */
package com.oblarex.sdk.pay;

import android.view.View;

import com.oblarex.sdk.base.BaseFragment;
import com.oblarex.sdk.base.ProxyActivity;

/**
 * @describe 充值界面基类
 */

public abstract class PayFragment extends BaseFragment implements View.OnClickListener, PayContract.View {
    protected PayActivity mActivity;
    protected PayContract.Presenter mPresenter;

    protected void initPresenter() {
        // The host must be a ProxyActivity whose mTarget is a PayActivity, or these casts throw
        // ClassCastException.
        mActivity = (PayActivity) ((ProxyActivity) getActivity()).mTarget;
        // The PayPresenter constructor already passes itself to setPresenter, so this stores the
        // same object; start then fills in the defaults.
        mPresenter = new PayPresenter(getActivity(), this);
        mPresenter.start();
    }

    @Override
    public void setPresenter(PayContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
