/*
 * Saved-login list that is stored as JSON, with a no-argument constructor and setters for the
 * parser. LoginInfoHelper adds the newest login at the end and removes any older entry with the
 * same username.
 */
package com.oblarex.sdk.login;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存的登录信息: the newest login is the last one in the list.
 */
public class LoginInfo {
    /**
     * Starts as an empty list rather than null, so a new instance can be added to straight away.
     */
    private List<LoginListBean> loginList = new ArrayList<>();

    public List<LoginListBean> getLoginList() {
        return loginList;
    }

    public void setLoginList(List<LoginListBean> loginList) {
        this.loginList = loginList;
    }

    public static class LoginListBean {
        private String username;
        private String password;

        /**
         * Lets the JSON parser create entries before filling them through the setters.
         */
        public LoginListBean() {
        }

        public LoginListBean(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
