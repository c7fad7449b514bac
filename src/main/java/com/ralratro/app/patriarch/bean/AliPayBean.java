/*
 * Response holder with a numeric code, a message and a data object carrying one sign string. No
 * field has a setter, so outside code can only read them.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 支付宝下单签名（api/pay/alipay_dopay）
 */
public class AliPayBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
