/*
 * Login screen logic run inside a proxy activity. setProxy must be called first. onCreate then
 * inflates activity_login by name, finds the title, back, close and logo views, and hands the
 * fragment_tag intent extra to FragmentHelper, which picks the first screen. Fragments change the
 * header through the setters.
 */
package com.oblarex.sdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblarex.sdk.base.ActivityLife;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.ResUtils;

/**
 * @describe 登录页面
 */
public class LoginActivity implements ActivityLife {
    private Activity mActivity; // 代理对象
    private TextView mTextTitle;
    private View mTextBack;
    private View mTextClose;
    private View mImageLogo;

    public void setProxy(Activity proxyActivity) {
        mActivity = proxyActivity;
    }

    public void onCreate() {
        // Resources are looked up by name, so renaming the layout or an id in the resources yields
        // 0 here rather than a compile error.
        mActivity.setContentView(ResUtils.getResById(mActivity, "activity_login", "layout"));
        mTextTitle = mActivity.findViewById(ResUtils.getResById(mActivity, "text_title", "id"));
        mTextBack = mActivity.findViewById(ResUtils.getResById(mActivity, "text_back", "id"));
        mTextClose = mActivity.findViewById(ResUtils.getResById(mActivity, "text_close", "id"));
        mImageLogo = mActivity.findViewById(ResUtils.getResById(mActivity, "image_logo", "id"));
        mTextBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through FragmentHelper's screens; it does not close the activity.
                FragmentHelper.getInstance().backFragment();
            }
        });
        mTextClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        FragmentHelper.getInstance().init(mActivity, mActivity.getIntent().getStringExtra("fragment_tag"));
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }

    public void setTitle(String title) {
        mTextTitle.setText(title);
    }

    public void setBackVisible(boolean visible) {
        // INVISIBLE keeps the view's space so the header does not shift, whereas the logo uses
        // GONE and collapses.
        mTextBack.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCloseVisible(boolean visible) {
        mTextClose.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLogoVisible(boolean visible) {
        mImageLogo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
