/*
 * Reply shape for placing an order: result holds code, msg and payurl, the address of the pay
 * page, each read through getters and setters. A field missing from the reply leaves payurl null
 * or code at 0.
 */
package com.oblarex.sdk.pay;

/**
 * 下单应答: payurl is the pay page
 */
public class OrderBean {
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
        private String payurl;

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

        public String getPayurl() {
            return payurl;
        }

        public void setPayurl(String payurl) {
            this.payurl = payurl;
        }
    }
}
