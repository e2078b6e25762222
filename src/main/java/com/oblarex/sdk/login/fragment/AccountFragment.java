/*
 * Shows the username and password login screen, filled in from values saved through SPHelper. Each
 * tap goes either to another login screen through FragmentHelper or to a presenter login call.
 * initView sets this fragment as the listener on every clickable view, so onClick must match each
 * id registered there. The text fields are read only when the login button is tapped.
 */
package com.oblarex.sdk.login.fragment;

import android.view.View;
import android.widget.EditText;

import com.charles.library.utils.SPHelper;
import com.oblarex.sdk.helper.ConstantPool;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;

public class AccountFragment extends LoginFragment {
    private EditText mEditUsername;
    private EditText mEditPassword;

    @Override
    protected String setFragmentLayout() {
        // Layouts and ids are looked up by resource name through ResUtils, so these strings must
        // match the layout and id names in the resources.
        return "fragment_login_account";
    }

    @Override
    protected String setTitle() {
        return "简单账号登录";
    }

    @Override
    protected void initView() {
        mActivity.setBackVisible(true);
        mActivity.setCloseVisible(false);
        mContextView.findViewById(ResUtils.getResById(mContext, "text_forget", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "text_register", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_login_way_qq", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "layout_login_way_wechat", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "text_login", "id")).setOnClickListener(this);
        mEditUsername = mContextView.findViewById(ResUtils.getResById(mContext, "edit_username", "id"));
        mEditPassword = mContextView.findViewById(ResUtils.getResById(mContext, "edit_password", "id"));
        // Fills both fields from the username and password saved under the ConstantPool keys, so a
        // returning user can log in with a single tap.
        mEditUsername.setText(SPHelper.getString(mContext, ConstantPool.SP_USER_NAME));
        mEditPassword.setText(SPHelper.getString(mContext, ConstantPool.SP_USER_PASSWORD));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtils.getResById(mContext, "text_forget", "id")) {
            FragmentHelper.getInstance().switchFragment(ForgetFragment.class);
        } else if (view.getId() == ResUtils.getResById(mContext, "text_register", "id")) {
            FragmentHelper.getInstance().switchFragment(RegisterFragment.class);
        } else if (view.getId() == ResUtils.getResById(mContext, "layout_login_way_qq", "id")) {
            mPresenter.doQQLogin();
        } else if (view.getId() == ResUtils.getResById(mContext, "layout_login_way_wechat", "id")) {
            mPresenter.doWechatLogin();
        } else if (view.getId() == ResUtils.getResById(mContext, "text_login", "id")) {
            // Both values are trimmed, so spaces before or after the text in either field are not
            // sent to doLogin.
            mPresenter.doLogin(mEditUsername.getText().toString().trim(), mEditPassword.getText().toString().trim());
        }
    }
}
