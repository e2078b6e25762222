package com.oblarex.sdk.login;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.charles.library.utils.SPHelper;
import com.charles.library.utils.StringUtils;
import com.oblarex.sdk.helper.ConstantPool;

import java.util.Iterator;
import java.util.List;

/**
 * 当前登录用户和保存的登录信息
 */
public class LoginInfoHelper {

    private static LoginInfoHelper mInstance;

    private boolean mIsLogin;
    private String mUserId;
    private String mUserName;
    private String mUserPassword;
    private String mBindPhone;
    private boolean mIsBindPhone;

    private LoginInfoHelper() {

    }

    public static LoginInfoHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LoginInfoHelper();
        }
        return mInstance;
    }

    /**
     * 登录成功: keeps the user, saves the login as the newest one and keeps the token under the
     * user id, which the role and order signs read.
     */
    public void login(Context ctx, LoginBean login) {
        LoginBean.ResultBean result = login.getResult();
        mIsLogin = true;
        mUserId = result.getUserid();
        mUserName = result.getUsername();
        mUserPassword = result.getPassword();
        mBindPhone = result.getPhone();
        mIsBindPhone = result.getIsphone() == 1;
        addLoginInfo(ctx, new LoginInfo.LoginListBean(mUserName, mUserPassword));
        SPHelper.putString(ctx, ConstantPool.SP_USER_NAME, mUserName);
        SPHelper.putString(ctx, ConstantPool.SP_USER_PASSWORD, mUserPassword);
        SPHelper.putString(ctx, mUserId, result.getToken());
    }

    /**
     * @return the saved logins, or null when none is saved
     */
    public LoginInfo getLoginInfo(Context ctx) {
        String json = SPHelper.getString(ctx, ConstantPool.SP_LOGIN_INFO);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        LoginInfo loginInfo = JSONObject.parseObject(json, LoginInfo.class);
        return loginInfo.getLoginList().isEmpty() ? null : loginInfo;
    }

    /**
     * Saves the login as the newest one, in place of a saved login of the same user name.
     */
    public void addLoginInfo(Context ctx, LoginInfo.LoginListBean bean) {
        LoginInfo loginInfo = getLoginInfo(ctx);
        if (loginInfo == null) {
            loginInfo = new LoginInfo();
        }
        Iterator<LoginInfo.LoginListBean> iterator = loginInfo.getLoginList().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUsername().equals(bean.getUsername())) {
                iterator.remove();
            }
        }
        loginInfo.getLoginList().add(bean);
        SPHelper.putString(ctx, ConstantPool.SP_LOGIN_INFO, JSONObject.toJSONString(loginInfo));
    }

    /**
     * Saves the given list in place of the saved logins.
     */
    public void removeLoginInfo(Context ctx, List<LoginInfo.LoginListBean> loginList) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setLoginList(loginList);
        SPHelper.putString(ctx, ConstantPool.SP_LOGIN_INFO, JSONObject.toJSONString(loginInfo));
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserPassword(String userPassword) {
        mUserPassword = userPassword;
    }

    public String getBindPhone() {
        return mBindPhone;
    }

    public void setBindPhone(String bindPhone) {
        mBindPhone = bindPhone;
    }

    public boolean isBindPhone() {
        return mIsBindPhone;
    }

    public void setBindPhone(boolean isBindPhone) {
        mIsBindPhone = isBindPhone;
    }

    /**
     * @return the bound phone with its middle four digits hidden, 138****5678
     */
    public String getBindPhonePass() {
        if (mBindPhone == null || mBindPhone.length() < 11) {
            return mBindPhone;
        }
        return mBindPhone.substring(0, 3) + "****" + mBindPhone.substring(mBindPhone.length() - 4);
    }
}
