/*
 * Binds a phone number to the account. The code button requests a bind-phone code for the trimmed
 * phone, and the binding button submits the phone and the code to the presenter. Whether back
 * navigation works depends on the launching intent's "flag" extra.
 */
package com.oblarex.sdk.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.charles.library.utils.Logger;
import com.charles.library.utils.StringUtils;
import com.oblarex.sdk.helper.ConstantPool;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;

public class UpgradeFragment extends LoginFragment {

	private EditText mEditPhone;
	private EditText mEditVerify;
	private TextView mTextCode;

	@Override
	protected String setFragmentLayout() {
		return "fragment_login_upgrade";
	}

	@Override
	protected String setTitle() {
		return "账号升级";
	}

	@Override
	protected void initView() {
		String flag = mProxyActivity.getIntent().getStringExtra("flag");
		Logger.d("flag: " + flag);
		// Back press is enabled only when StringUtils.isEmpty treats the "flag" extra as empty;
		// any other value keeps the user on this screen.
		mProxyActivity.setBackPressedEnable(StringUtils.isEmpty(flag));

		mEditPhone = mContextView.findViewById(ResUtils.getResById(mContext, "edit_phone", "id"));
		mEditVerify = mContextView.findViewById(ResUtils.getResById(mContext, "edit_verify", "id"));

		mTextCode = mContextView.findViewById(ResUtils.getResById(mContext, "text_code", "id"));
		mTextCode.setOnClickListener(this);

		mContextView.findViewById(ResUtils.getResById(mContext, "text_binding", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == ResUtils.getResById(mContext, "text_code", "id")) {// 获取验证码
			mPresenter.doSendVerifyCode(ConstantPool.CODE_TYPE_BIND_PHONE, mEditPhone.getText().toString().trim(), mTextCode);

		} else if (v.getId() == ResUtils.getResById(mContext, "text_binding", "id")) {// 绑定手机
			// Passes the raw field text here, without the trim used for the code request.
			mPresenter.doBindingPhone(mEditPhone.getText().toString(), mEditVerify.getText().toString());
		}
	}


}
