/*
 * Reply shape for attendance records: each entry pairs a date string with a type string, both
 * returned as received.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 签到记录（api/signed/index）
 */
public class SignDateBean {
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
        /**
         * The date stays a string and is not parsed into a date type here.
         */
        private String attendance_date;
        // 签到、迟到、未签到、缺勤
        private String type;

        public String getAttendance_date() {
            return attendance_date;
        }

        public String getType() {
            return type;
        }
    }
}
