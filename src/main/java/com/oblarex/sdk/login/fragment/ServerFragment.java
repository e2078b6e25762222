/*
 * Shows customer service contact numbers. initView asks the presenter for server info, and the
 * setServerInfo override fills the QQ number and QQ group fields from the bean it receives; clicks
 * are ignored.
 */
package com.oblarex.sdk.login.fragment;

import android.view.View;
import android.widget.TextView;

import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginBean;
import com.oblarex.sdk.login.LoginFragment;

public class ServerFragment extends LoginFragment {

	private TextView mTextQQ;
	private TextView mTextQQGroup;

	@Override
	protected String setFragmentLayout() {
		return "fragment_login_server";
	}

	@Override
	protected String setTitle() {
		return "客服中心";
	}

	@Override
	protected void initView() {

		mTextQQ = mContextView.findViewById(ResUtils.getResById(mContext, "text_qq", "id"));
		mTextQQGroup = mContextView.findViewById(ResUtils.getResById(mContext, "text_qq_group", "id"));

		// Called last, after both text views are bound, because setServerInfo writes into them.
		mPresenter.doGetServerInfo();
	}

	@Override
	public void setServerInfo(LoginBean.ResultBean.CustominfoBean info) {
		mTextQQ.setText(info.getQqnumber());
		mTextQQGroup.setText(info.getQunnumber());
	}

	@Override
	public void onClick(View v) {

	}
}
