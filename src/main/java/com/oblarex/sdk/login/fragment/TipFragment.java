/*
 * Confirms a finished account upgrade: the confirm button marks the phone as bound in
 * LoginInfoHelper and then closes the hosting activity.
 */
package com.oblarex.sdk.login.fragment;

import android.view.View;

import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;
import com.oblarex.sdk.login.LoginInfoHelper;

public class TipFragment extends LoginFragment {


	@Override
	protected String setTitle() {
		return "账号升级成功";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtils.getResById(mContext, "text_confirm", "id")) {
			// The flag is set before finishActivity, so it is recorded before the screen closes.
			LoginInfoHelper.getInstance().setBindPhone(true);
			finishActivity();
		}
	}

	@Override
	protected String setFragmentLayout() {
		return "fragment_login_tip";
	}

	@Override
	protected void initView() {
		mContextView.findViewById(ResUtils.getResById(mContext, "text_confirm", "id")).setOnClickListener(this);
	}
}
