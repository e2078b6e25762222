/*
 * Phone login screen. The code button requests a verification code for the typed phone with the
 * login type. The login button passes the phone and the code to doLogin, the same presenter call
 * the account screen uses for a username and password. The text_phone link returns to
 * HomeFragment.
 */
package com.oblarex.sdk.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;

public class PhoneFragment extends LoginFragment {
    private TextView mTextCode;
    private EditText mEditPhone;
    private EditText mEditVerify;

    @Override
    protected String setFragmentLayout() {
        return "fragment_login_phone";
    }

    @Override
    protected String setTitle() {
        return "手机登录";
    }

    @Override
    protected void initView() {
        mContextView.findViewById(ResUtils.getResById(mContext, "text_phone", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "text_login", "id")).setOnClickListener(this);
        mEditPhone = mContextView.findViewById(ResUtils.getResById(mContext, "edit_phone", "id"));
        mEditVerify = mContextView.findViewById(ResUtils.getResById(mContext, "edit_verify", "id"));
        mTextCode = mContextView.findViewById(ResUtils.getResById(mContext, "text_code", "id"));
        mTextCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtils.getResById(mContext, "text_phone", "id")) {
            FragmentHelper.getInstance().switchFragment(HomeFragment.class);
        } else if (view.getId() == ResUtils.getResById(mContext, "text_code", "id")) {
            // The literal type login is passed here, while the other screens use ConstantPool
            // constants for their code types.
            mPresenter.doSendVerifyCode("login", mEditPhone.getText().toString().trim(), mTextCode);
        } else if (view.getId() == ResUtils.getResById(mContext, "text_login", "id")) {
            // The verification code goes in the password slot of doLogin, and both values are
            // trimmed.
            mPresenter.doLogin(mEditPhone.getText().toString().trim(), mEditVerify.getText().toString().trim());
        }
    }
}
