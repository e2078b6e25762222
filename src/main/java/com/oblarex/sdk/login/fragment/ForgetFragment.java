/*
 * Password recovery screen. The user types an account and requests a find-pass verification code,
 * then submits the account, the code and a new password through doFindPass. The screen also offers
 * a way back to AccountFragment, a QQ route that hands off to OblarexSdk, and a WeChat entry that
 * only shows a toast.
 */
package com.oblarex.sdk.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblarex.sdk.helper.ConstantPool;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.OblarexSdk;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.helper.ToastUtils;
import com.oblarex.sdk.login.LoginFragment;

public class ForgetFragment extends LoginFragment {

    private TextView mTextCode;
    private EditText mEditUsername;
    private EditText mEditVerify;
    private EditText mEditPassword;

    @Override
    protected String setFragmentLayout() {
        return "fragment_login_forget";
    }

    @Override
    protected String setTitle() {
        return "找回密码";
    }

    @Override
    protected void initView() {
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_login_way_qq", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_login_way_wechat", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "text_return", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "text_alert", "id")).setOnClickListener(this);
        mTextCode = mContextView.findViewById(ResUtils.getResById(mContext, "text_code", "id"));
        mEditUsername = mContextView.findViewById(ResUtils.getResById(mContext, "edit_username", "id"));
        mEditVerify = mContextView.findViewById(ResUtils.getResById(mContext, "edit_verify", "id"));
        mEditPassword = mContextView.findViewById(ResUtils.getResById(mContext, "edit_password", "id"));
        // The code button is kept in mTextCode because the same view is passed to
        // doSendVerifyCode.
        mTextCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtils.getResById(mContext, "text_return", "id")) {
            FragmentHelper.getInstance().switchFragment(AccountFragment.class);
        } else if (view.getId() == ResUtils.getResById(mContext, "layout_login_way_qq", "id")) {
            // The proxy activity is finished before the QQ call, and both that activity and this
            // class name are passed to OblarexSdk.INSTANCE.qq.
            mProxyActivity.finish();
            OblarexSdk.INSTANCE.qq(mProxyActivity, ForgetFragment.class.getName());
        } else if (view.getId() == ResUtils.getResById(mContext, "layout_login_way_wechat", "id")) {
            // Shows a fixed toast and starts no login.
            ToastUtils.show(mContext, "暂未开放");
        } else if (view.getId() == ResUtils.getResById(mContext, "text_code", "id")) {
            // The code is sent for the trimmed text of the username field, using the
            // CODE_TYPE_FIND_PASS type.
            mPresenter.doSendVerifyCode(ConstantPool.CODE_TYPE_FIND_PASS, mEditUsername.getText().toString().trim(), mTextCode);
        } else if (view.getId() == ResUtils.getResById(mContext, "text_alert", "id")) {
            // All three fields are trimmed and read at tap time.
            mPresenter.doFindPass(
                    mEditUsername.getText().toString().trim(),
                    mEditVerify.getText().toString().trim(),
                    mEditPassword.getText().toString().trim());
        }
    }
}
