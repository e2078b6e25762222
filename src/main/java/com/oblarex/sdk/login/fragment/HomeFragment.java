/*
 * Entry screen of the login flow. It looks up any saved LoginInfo to decide what to show. With no
 * saved login the guest button is shown and back is hidden; with one, the guest button is gone and
 * back is shown. Taps open the phone or account screens through FragmentHelper, or call the
 * presenter for guest, QQ or WeChat login.
 */
package com.oblarex.sdk.login.fragment;

import android.view.View;

import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;
import com.oblarex.sdk.login.LoginInfo;
import com.oblarex.sdk.login.LoginInfoHelper;

public class HomeFragment extends LoginFragment {

    @Override
    protected String setFragmentLayout() {
        return "fragment_login_home";
    }

    @Override
    protected String setTitle() {
        // The title is empty because this screen shows the logo instead, as set in initView.
        return "";
    }

    @Override
    protected void initView() {

        LoginInfo loginInfo = LoginInfoHelper.getInstance().getLoginInfo(mContext);

        mActivity.setLogoVisible(true);// 是否显示首页logo
        mActivity.setCloseVisible(false);// 是否显示关闭按钮
        // Back is offered only when a saved login exists.
        mActivity.setBackVisible(loginInfo != null);// 是否显示返回键

        View textTourist = mContextView.findViewById(ResUtils.getResById(mContext, "text_tourist", "id"));
        textTourist.setOnClickListener(this);
        // Example: on first launch getLoginInfo returns null, so the guest button is VISIBLE. Once
        // a login has been saved it is GONE and cannot be tapped.
        textTourist.setVisibility(loginInfo == null ? View.VISIBLE : View.GONE);// 是否已经登陆过
        mContextView.findViewById(ResUtils.getResById(mContext, "text_phone", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "text_account", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_login_way_qq", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_login_way_wechat", "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This branch can run only while the guest button is visible, that is, when no saved login
        // was found.
        if (view.getId() == ResUtils.getResById(mContext, "text_tourist", "id")) {
            mPresenter.doTouristLogin();
        } else if (view.getId() == ResUtils.getResById(mContext, "text_phone", "id")) {
            FragmentHelper.getInstance().switchFragment(PhoneFragment.class);
        } else if (view.getId() == ResUtils.getResById(mContext, "text_account", "id")) {
            FragmentHelper.getInstance().switchFragment(AccountFragment.class);
        } else if (view.getId() == ResUtils.getResById(mContext, "layout_login_way_qq", "id")) {
            mPresenter.doQQLogin();
        } else if (view.getId() == ResUtils.getResById(mContext, "layout_login_way_wechat", "id")) {
            mPresenter.doWechatLogin();
        }
    }
}
