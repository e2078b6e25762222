/*
 * Reply shape for the float-button query: a result object holding code, status and msg, each read
 * and written through getters and setters. Because code and status are ints, any value left unset
 * stays 0.
 */
package com.oblarex.sdk.login;

/**
 * 浮窗控制应答: status 1 shows the float button
 */
public class FloatBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int code;
        private int status;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
