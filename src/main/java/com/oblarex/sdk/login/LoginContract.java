/*
 * Pairs the login presenter with the view it reports to. The presenter runs each account action:
 * login, registration, verification codes, phone binding, password change and the contact lookup.
 * The view can only close its activity or show the service contacts.
 */
package com.oblarex.sdk.login;

import android.widget.TextView;

import com.oblarex.sdk.base.BasePresenter;
import com.oblarex.sdk.base.BaseView;

/**
 * @describe 登录契约类
 */
public interface LoginContract {
    interface Presenter extends BasePresenter {
        void doLogin(String username, String password);

        /**
         * textVerify is the button itself, handed in so the presenter can change its text while
         * the code countdown runs.
         */
        void doSendVerifyCode(String type, String mobile, TextView textVerify);

        void doResetVerify();

        void doRegister(String username, String mobile_code, String password);

        void doFindPass(String mobile, String mobile_code, String password);

        void doWechatLogin();

        void doQQLogin();

        void doTouristLogin();

        void doBindingPhone(String mobile, String mobile_code);

        void doAlertPass(String password);

        void doCheckVerify(String mobile_code);

        void doGetServerInfo();
    }

    interface View extends BaseView<Presenter> {
        void finishActivity();

        void setServerInfo(LoginBean.ResultBean.CustominfoBean customInfo);
    }
}
