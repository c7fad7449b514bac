/*
 * Holds the unread counts of a remind reply as three ints. Each reads 0 when absent, so a missing
 * count looks the same as having no unread messages. A total, where needed, is their sum: for
 * example 2 + 0 + 3 = 5.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 未读消息提醒（api/message/remind）
 */
public class MessageBean {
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
        /*** 系统、活动、评论通知的未读数 ***/
        private int system;
        private int activity;
        private int comment;

        public int getSystem() {
            return system;
        }

        public int getActivity() {
            return activity;
        }

        public int getComment() {
            return comment;
        }
    }
}
