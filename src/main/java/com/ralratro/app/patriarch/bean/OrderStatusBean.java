package com.ralratro.app.patriarch.bean;

/**
 * 订单完结状态（api/im/orderStatus）
 */
public class OrderStatusBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
