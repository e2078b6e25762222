/*
 * Account center screen that shows the bound phone number from LoginInfoHelper and offers two
 * follow-ups. Changing the password leads to VerifyFragment, and changing the phone leads to
 * Verify2Fragment.
 */
package com.oblarex.sdk.login.fragment;

import android.view.View;
import android.widget.TextView;

import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;
import com.oblarex.sdk.login.LoginInfoHelper;

public class CenterFragment extends LoginFragment {
    private TextView mTextPhone;

    @Override
    protected String setFragmentLayout() {
        return "fragment_login_center";
    }

    @Override
    protected String setTitle() {
        return "账号中心";
    }

    @Override
    protected void initView() {
        mContextView.findViewById(ResUtils.getResById(mContext, "text_alert_password", "id")).setOnClickListener(this);
        mContextView.findViewById(ResUtils.getResById(mContext, "text_alert_phone", "id")).setOnClickListener(this);
        mTextPhone = mContextView.findViewById(ResUtils.getResById(mContext, "text_phone_tip", "id"));
        // The phone text is read once in initView, so it shows the value LoginInfoHelper held when
        // the view was built.
        mTextPhone.setText("您的账号已绑定手机号：" + LoginInfoHelper.getInstance().getBindPhonePass());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtils.getResById(mContext, "text_alert_password", "id")) {
            // Both actions open a verification screen first rather than going straight to an edit
            // screen.
            FragmentHelper.getInstance().switchFragment(VerifyFragment.class);
        } else if (view.getId() == ResUtils.getResById(mContext, "text_alert_phone", "id")) {
            FragmentHelper.getInstance().switchFragment(Verify2Fragment.class);
        }
    }
}
