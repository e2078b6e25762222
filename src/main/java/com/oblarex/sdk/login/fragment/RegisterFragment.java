/*
 * Collects a phone number, a verification code and a password for a new account and hands them to
 * the presenter. The code button requests a register-type code for the trimmed phone and passes
 * the button itself along with the request. The register button submits all three trimmed fields,
 * and return switches to AccountFragment.
 */
package com.oblarex.sdk.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblarex.sdk.helper.ConstantPool;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;

public class RegisterFragment extends LoginFragment {

	private EditText mEditPhone;
	private EditText mEditVerify;
	private EditText mEditPassword;
	private TextView mTextCode;

	@Override
	protected String setFragmentLayout() {
		return "fragment_login_register";
	}

	@Override
	protected String setTitle() {
		return "注册账号";
	}

	@Override
	protected void initView() {
		mContextView.findViewById(ResUtils.getResById(mContext, "text_return", "id")).setOnClickListener(this);
		mContextView.findViewById(ResUtils.getResById(mContext, "text_register", "id")).setOnClickListener(this);

		mEditPhone = mContextView.findViewById(ResUtils.getResById(mContext, "edit_phone", "id"));
		mEditVerify = mContextView.findViewById(ResUtils.getResById(mContext, "edit_verify", "id"));
		mEditPassword = mContextView.findViewById(ResUtils.getResById(mContext, "edit_password", "id"));
		mTextCode = mContextView.findViewById(ResUtils.getResById(mContext, "text_code", "id"));
		mTextCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtils.getResById(mContext, "text_return", "id")) {// 返回
			FragmentHelper.getInstance().switchFragment(AccountFragment.class);

		} else if (v.getId() == ResUtils.getResById(mContext, "text_code", "id")) {// 获取验证码
			// ConstantPool.CODE_TYPE_REGISTER separates this request from the bind, remove and
			// find-password code requests made by the other fragments here.
			mPresenter.doSendVerifyCode(ConstantPool.CODE_TYPE_REGISTER, mEditPhone.getText().toString().trim(), mTextCode);

		} else if (v.getId() == ResUtils.getResById(mContext, "text_register", "id")) {// 立即注册
			// All three values are trimmed before submission, so leading or trailing spaces never
			// reach the presenter.
			mPresenter.doRegister(mEditPhone.getText().toString().trim(), mEditVerify.getText().toString().trim(), mEditPassword.getText().toString().trim());
		}
	}

}
