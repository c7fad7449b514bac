/*
 * Holds the parent's profile and three order counts. sex reads 0 when absent, which matches
 * neither 1 nor 2. The counts are separate ints, so the number of orders in those three states is
 * their sum: for example 1 + 2 + 0 = 3.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 个人资料（api/ucenter/index）
 */
public class PersonalInfoBean {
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
        private String avator;
        private String username;
        // 1 男，2 女
        private int sex;
        // 待付款、待服务、服务中的订单数
        private int nopaynum;
        private int nousenum;
        private int usingnum;

        public String getAvator() {
            return avator;
        }

        public String getUsername() {
            return username;
        }

        public int getSex() {
            return sex;
        }

        public int getNopaynum() {
            return nopaynum;
        }

        public int getNousenum() {
            return nousenum;
        }

        public int getUsingnum() {
            return usingnum;
        }
    }
}
