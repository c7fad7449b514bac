/*
 * Holds a list of order ids, each paired with an int orderStatus whose values are not defined
 * here. An empty list means no statuses were sent, and a missing key leaves the list null.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 订单完结状态（api/im/orderStatus）
 */
public class OrderStatusBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int orderId;
        private int orderStatus;

        public int getOrderId() {
            return orderId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }
    }
}
