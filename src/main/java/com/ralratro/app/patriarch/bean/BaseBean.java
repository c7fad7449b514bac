/*
 * Generic response holder whose data type the caller chooses through T. The nested DataBean holds
 * one orderSn string and does not depend on T.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 通用回复：code、msg 和类型为 T 的 data
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public static class DataBean {
        private String orderSn;

        public String getOrderSn() {
            return orderSn;
        }
    }
}
