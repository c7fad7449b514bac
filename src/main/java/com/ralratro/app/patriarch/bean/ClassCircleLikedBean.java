/*
 * Read-only response of code, msg and a data object whose only field is a parentName string.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 班级圈点赞结果（api/circle/liked）
 */
public class ClassCircleLikedBean {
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
        private String parentName;

        public String getParentName() {
            return parentName;
        }
    }
}
