/*
 * Verifies the currently bound phone number before it is removed. The screen displays the number
 * from getBindPhonePass, sends a remove-phone code to the number from getBindPhone, and submits
 * the entered code through doCheckVerify; the tip link opens ContactFragment.
 */
package com.oblarex.sdk.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblarex.sdk.helper.ConstantPool;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;
import com.oblarex.sdk.login.LoginInfoHelper;

public class Verify2Fragment extends LoginFragment {


	private EditText mEditVerify;
	private TextView mTextCode;
	private TextView mTextPhone;

	@Override
	protected String setFragmentLayout() {
		return "fragment_login_verify2";
	}

	@Override
	protected String setTitle() {
		return "验证老卡号";
	}

	@Override
	protected void initView() {
		mContextView.findViewById(ResUtils.getResById(mContext, "text_confirm", "id")).setOnClickListener(this);
		mContextView.findViewById(ResUtils.getResById(mContext, "text_tip", "id")).setOnClickListener(this);

		mTextCode = mContextView.findViewById(ResUtils.getResById(mContext, "text_code", "id"));
		mTextCode.setOnClickListener(this);

		mEditVerify = mContextView.findViewById(ResUtils.getResById(mContext, "edit_verify", "id"));

		mTextPhone = mContextView.findViewById(ResUtils.getResById(mContext, "text_phone", "id"));
		// The display uses getBindPhonePass, while the code request below uses getBindPhone; these
		// are two different getters on the helper.
		mTextPhone.setText(LoginInfoHelper.getInstance().getBindPhonePass());

		mActivity.setBackVisible(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtils.getResById(mContext, "text_tip", "id")) {// 提示
			FragmentHelper.getInstance().switchFragment(ContactFragment.class);

		} else if (v.getId() == ResUtils.getResById(mContext, "text_code", "id")) {// 获取验证码
			// The phone number comes from the helper, not from user input, so this screen has no
			// phone field.
			mPresenter.doSendVerifyCode(ConstantPool.CODE_TYPE_REMOVE_PHONE, LoginInfoHelper.getInstance().getBindPhone(), mTextCode);

		} else if (v.getId() == ResUtils.getResById(mContext, "text_confirm", "id")) {// 确认验证码
			// Submits the code text as typed, without trimming.
			mPresenter.doCheckVerify(mEditVerify.getText().toString());
		}
	}
}
