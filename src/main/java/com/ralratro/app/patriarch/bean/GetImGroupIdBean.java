/*
 * Read-only response of code, msg and a data object holding a single group id.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 订单对应的极光群组 id（api/im/groupId）
 */
public class GetImGroupIdBean {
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
        /**
         * A long rather than an int, so ids beyond the int range are kept intact.
         */
        private long groupId;

        public long getGroupId() {
            return groupId;
        }
    }
}
