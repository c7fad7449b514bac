/*
 * Holds the expert list reply, where each DataBean describes one expert with a mid key, profile
 * text, a price and counts. Its symptom list reuses SymptomBean.DataBean, so any change to that
 * class reshapes this reply.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 医院专家列表（api/medical/index）
 */
public class MedicalExpertBean {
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
        private int mid;
        private String avator;
        private String name;
        private String job;
        // 2 已认证
        private int is_auth;
        private String place;
        private List<SymptomBean.DataBean> symptom;
        /**
         * charge is a double, so showing it as a price needs formatting: in binary floating point,
         * 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double charge;
        private int person_num;
        private int evaluationCount;

        public int getMid() {
            return mid;
        }

        public String getAvator() {
            return avator;
        }

        public String getName() {
            return name;
        }

        public String getJob() {
            return job;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public String getPlace() {
            return place;
        }

        public List<SymptomBean.DataBean> getSymptom() {
            return symptom;
        }

        public double getCharge() {
            return charge;
        }

        public int getPerson_num() {
            return person_num;
        }

        public int getEvaluationCount() {
            return evaluationCount;
        }
    }
}
