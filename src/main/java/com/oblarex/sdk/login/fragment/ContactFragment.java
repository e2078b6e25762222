/*
 * Shows the support phone number and dials it on tap. initView asks the presenter for server info,
 * and setServerInfo then stores the phone and shows it. Only after that does a tap place a call,
 * and it requests CALL_PHONE first if the permission is not yet granted.
 */
package com.oblarex.sdk.login.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.charles.library.utils.Logger;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginBean;
import com.oblarex.sdk.login.LoginFragment;

public class ContactFragment extends LoginFragment {
    private TextView mTextPhone;
    private String mPhone;

    @Override
    protected String setFragmentLayout() {
        return "fragment_login_contact";
    }

    @Override
    protected String setTitle() {
        return "无法接收短信？";
    }

    @Override
    protected void initView() {
        mActivity.setBackVisible(true);
        mTextPhone = mContextView.findViewById(ResUtils.getResById(mContext, "text_confirm", "id"));
        mTextPhone.setOnClickListener(this);
        mPresenter.doGetServerInfo();
    }

    @Override
    public void onClick(View view) {
        Logger.d("申请权限 onClick");
        // Taps that come before setServerInfo has run do nothing, since mPhone is still null.
        if (mPhone == null) {// 客服信息还未返回
            return;
        }
        if (mContext.checkPermission(Manifest.permission.CALL_PHONE, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            // Returns without dialling. The result arrives in onRequestPermissionsResult, which
            // repeats the tap once the permission is granted.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        Logger.d("拨打电话：tel:" + mPhone);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Replays the click with mTextPhone, so the call passes through the same null and
            // permission checks again.
            onClick(mTextPhone);
        }
    }

    @Override
    public void setServerInfo(LoginBean.ResultBean.CustominfoBean customInfo) {
        super.setServerInfo(customInfo);
        // Calls the base implementation first, then keeps the phone for dialling and shows it as
        // the button text.
        mPhone = customInfo.getPhone();
        mTextPhone.setText("客服电话：" + mPhone);
    }
}
