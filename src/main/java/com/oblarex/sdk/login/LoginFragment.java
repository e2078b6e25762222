/*
 * Base class for each login screen. initPresenter finds the LoginActivity behind the
 * ProxyActivity, builds a LoginPresenter for this view and starts it. A subclass must call it
 * before onResume, because onResume reads mActivity to set the header title from setTitle.
 */
package com.oblarex.sdk.login;

import android.view.View;

import com.oblarex.sdk.base.BaseFragment;
import com.oblarex.sdk.base.ProxyActivity;

/**
 * @describe 登录界面基类
 */
public abstract class LoginFragment extends BaseFragment implements View.OnClickListener, LoginContract.View {
    protected LoginActivity mActivity;
    protected LoginContract.Presenter mPresenter;

    /**
     * @return 界面标题
     */
    protected abstract String setTitle();

    protected void initPresenter() {
        // The cast only holds when the host ProxyActivity's mTarget is a LoginActivity.
        mActivity = (LoginActivity) ((ProxyActivity) getActivity()).mTarget;
        mPresenter = new LoginPresenter(getActivity(), this);
        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setTitle(setTitle());
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void finishActivity() {
        mProxyActivity.finish();
    }

    @Override
    public void setServerInfo(LoginBean.ResultBean.CustominfoBean customInfo) {
    }
}
