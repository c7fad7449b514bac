package com.ralratro.app.patriarch.bean;

/**
 * 未读消息提醒（api/message/remind）
 */
public class MessageBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
