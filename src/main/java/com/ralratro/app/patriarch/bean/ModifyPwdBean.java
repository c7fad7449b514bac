/*
 * Holds a reply that carries only a status code and a message, with no data.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 只带 code、msg 的修改类接口回复（改密码、改名、取消订单、评论等）
 */
public class ModifyPwdBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
