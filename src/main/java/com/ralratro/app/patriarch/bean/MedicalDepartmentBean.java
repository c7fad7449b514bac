/*
 * Holds the list of hospital expert departments as pairs of departmentId and departmentName. Every
 * field is read-only, and a missing data list reads as null, so check it before showing anything.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 医院专家科室（api/medical/department）
 */
public class MedicalDepartmentBean {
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
        private int departmentId;
        private String departmentName;

        public int getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }
    }
}
