/*
 * Read-only response listing education experts, each with name, job, place, an is_auth int, fee,
 * person and review counts, and age tags.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 教育专家列表（api/education/index）
 */
public class EducationExpertBean {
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
        private int eid;
        private String avator;
        private String name;
        private String job;
        private int is_auth;
        private String place;
        /**
         * A double, unlike the string charge in EducationExpertDetailsBean and DoctorDetailsBean,
         * so list and detail screens format the fee from different types.
         */
        private double charge;
        private int person_num;
        private int evaluationCount;
        /**
         * Each SymptomBean holds one age string and no id, and is a different class from
         * EducationExpertAgeBean.DataBean.
         */
        private List<SymptomBean> symptom;

        public int getEid() {
            return eid;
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

        public double getCharge() {
            return charge;
        }

        public int getPerson_num() {
            return person_num;
        }

        public int getEvaluationCount() {
            return evaluationCount;
        }

        public List<SymptomBean> getSymptom() {
            return symptom;
        }

        public static class SymptomBean {
            private String age;

            public String getAge() {
                return age;
            }
        }
    }
}
