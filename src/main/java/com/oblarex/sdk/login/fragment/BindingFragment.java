/*
 * Binds a phone number to the account. The code button asks the presenter to send a bind-phone
 * verification code to the typed number, and the confirm button submits the number and the code
 * together.
 */
package com.oblarex.sdk.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblarex.sdk.helper.ConstantPool;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;

public class BindingFragment extends LoginFragment {
    private TextView mTextCode;
    private EditText mEditPhone;
    private EditText mEditVerify;

    @Override
    protected String setFragmentLayout() {
        return "fragment_login_binding";
    }

    @Override
    protected String setTitle() {
        return "绑定新手机";
    }

    @Override
    protected void initView() {
        mContextView.findViewById(ResUtils.getResById(mContext, "text_confirm", "id")).setOnClickListener(this);
        mTextCode = mContextView.findViewById(ResUtils.getResById(mContext, "text_code", "id"));
        // mTextCode is kept as a field because the same tapped view is passed on to
        // doSendVerifyCode.
        mTextCode.setOnClickListener(this);
        mEditPhone = mContextView.findViewById(ResUtils.getResById(mContext, "edit_phone", "id"));
        mEditVerify = mContextView.findViewById(ResUtils.getResById(mContext, "edit_verify", "id"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtils.getResById(mContext, "text_code", "id")) {
            mPresenter.doSendVerifyCode(ConstantPool.CODE_TYPE_BIND_PHONE, mEditPhone.getText().toString().trim(), mTextCode);
        } else if (view.getId() == ResUtils.getResById(mContext, "text_confirm", "id")) {
            // Both fields are read at tap time, so the number sent is whatever the field holds
            // now, even if it changed after the code was requested.
            mPresenter.doBindingPhone(mEditPhone.getText().toString(), mEditVerify.getText().toString());
        }
    }
}
