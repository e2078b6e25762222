/*
 * Password entry screen for the bound phone, whose number comes from LoginInfoHelper. A text
 * watcher shows a tip while the field is empty, and the eye icon switches the field between plain
 * and hidden text. Confirm sends the typed password to doAlertPass.
 */
package com.oblarex.sdk.login.fragment;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.charles.library.utils.Logger;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;
import com.oblarex.sdk.login.LoginInfoHelper;

public class PasswordFragment extends LoginFragment {
    private TextView mTextPhone;
    private EditText mEditPassword;

    /**
     * Starts as false, meaning the field is treated as hidden; each tap on the eye icon flips it.
     */
    private boolean mIsTextState;
    private TextView mTextPassTip;

    @Override
    protected String setTitle() {
        return "请输入密码";
    }

    @Override
    protected String setFragmentLayout() {
        return "fragment_login_password";
    }

    @Override
    protected void initView() {
        mTextPhone = mContextView.findViewById(ResUtils.getResById(mContext, "text_phone", "id"));
        mContextView.findViewById(ResUtils.getResById(mContext, "image_eye", "id")).setOnClickListener(this);
        mTextPhone.setText(LoginInfoHelper.getInstance().getBindPhonePass());
        mContextView.findViewById(ResUtils.getResById(mContext, "text_confirm", "id")).setOnClickListener(this);
        mEditPassword = mContextView.findViewById(ResUtils.getResById(mContext, "edit_password", "id"));
        mTextPassTip = mContextView.findViewById(ResUtils.getResById(mContext, "text_pass_tip", "id"));
        mEditPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. Example: deleting the last character leaves an empty
                // string, so the tip becomes VISIBLE. Typing one character makes it INVISIBLE,
                // which still keeps its space in the layout.
                mTextPassTip.setVisibility(editable.toString().isEmpty() ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtils.getResById(mContext, "text_confirm", "id")) {
            // The password is sent untrimmed, so any spaces typed in it are kept.
            mPresenter.doAlertPass(mEditPassword.getText().toString());
        } else if (view.getId() == ResUtils.getResById(mContext, "image_eye", "id")) {
            mIsTextState = !mIsTextState;
            Logger.d("setInputType: " + mIsTextState);
            // True gives plain TYPE_CLASS_TEXT, and false adds TYPE_TEXT_VARIATION_PASSWORD to
            // mask the characters. Until the first tap, the input type comes from the layout.
            mEditPassword.setInputType(mIsTextState ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }
}
