/*
 * Reply shape for placing a WeChat Pay order. Data holds the strings the pay call needs: partner
 * id, prepay id, package, nonce, timestamp and signature.
 */
package com.ralratro.app.patriarch.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单参数（api/wxpay/weChat）
 */
public class WxPayBean {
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
        private String partnerid;
        private String prepayid;
        /**
         * The reply key is package, a Java keyword, so the field takes another name and
         * SerializedName maps the key onto it.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * The timestamp stays the string that was sent and is not converted to a number.
         */
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
