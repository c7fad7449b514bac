/*
 * Read-only response listing age options, each pairing an int age_id with an age string.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 教育专家筛选的年龄段（api/education/symptom）
 */
public class EducationExpertAgeBean {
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
        private int age_id;
        private String age;

        public int getAge_id() {
            return age_id;
        }

        public String getAge() {
            return age;
        }
    }
}
