/*
 * Reply shape for saving milestone answers; its data carries only summaryId, an int that stays 0
 * when the reply omits it.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 提交里程碑答案的回复（api/answer/saveMilepost）
 */
public class SubmitMilestoneBean {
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
        private int summaryId;

        public int getSummaryId() {
            return summaryId;
        }
    }
}
