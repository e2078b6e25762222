/*
 * Reply shape for login-type requests. The server wraps everything in result, which holds code and
 * msg, the account's user id, token, username, password, phone-binding flag and phone, and a
 * nested set of service contacts.
 */
package com.oblarex.sdk.login;

/**
 * SDK 服务器应答: {"result":{...}}
 */
public class LoginBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int code;
        private String msg;
        private String userid;
        /**
         * LoginInfoHelper.login stores this token in preferences with the user id as its key.
         */
        private String token;
        private String username;
        /**
         * LoginInfoHelper.login saves this password with the username in the saved-login list.
         */
        private String password;
        /**
         * LoginInfoHelper.login treats exactly 1 as bound; any other value, including an unset 0,
         * counts as unbound.
         */
        private int isphone;
        private String phone;
        /**
         * Left null when the reply has no custominfo, so callers must check before reading its
         * fields.
         */
        private CustominfoBean custominfo;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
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

        public int getIsphone() {
            return isphone;
        }

        public void setIsphone(int isphone) {
            this.isphone = isphone;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public CustominfoBean getCustominfo() {
            return custominfo;
        }

        public void setCustominfo(CustominfoBean custominfo) {
            this.custominfo = custominfo;
        }

        /**
         * The contacts that are passed to LoginContract.View.setServerInfo.
         */
        public static class CustominfoBean {
            private String phone;
            private String qqnumber;
            private String qunnumber;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getQqnumber() {
                return qqnumber;
            }

            public void setQqnumber(String qqnumber) {
                this.qqnumber = qqnumber;
            }

            public String getQunnumber() {
                return qunnumber;
            }

            public void setQunnumber(String qunnumber) {
                this.qunnumber = qunnumber;
            }
        }
    }
}
