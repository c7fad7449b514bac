/*
 * Read-only response for one doctor: identity fields, symptom tags, introduction, booking
 * counters, fee, work time and status. The evaluation list reuses ExpertCommentBean.DataBean, so a
 * review here has the same avator, star, parentName, evaluateContent and createTime fields as in
 * the comment list.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 医院专家详情（api/medical/detail）
 */
public class DoctorDetailsBean {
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
        private String avator;
        private String name;
        private String room;
        private String job;
        /**
         * Each symptom is wrapped in a SymptomBean holding one string.
         */
        private List<SymptomBean> symptom;
        private List<ExpertCommentBean.DataBean> evaluation;
        private String introduce;
        private int is_auth;
        private int appointed;
        /**
         * appointed and total are independent ints; nothing here keeps one within the other.
         */
        private int total;
        /**
         * A string here, while EducationExpertBean keeps its charge as a double.
         */
        private String charge;
        private String worktime;
        /**
         * status and appoint_id are plain ints with no constants defined in this class.
         */
        private int status;
        private int appoint_id;

        public int getSummaryId() {
            return summaryId;
        }

        public String getAvator() {
            return avator;
        }

        public String getName() {
            return name;
        }

        public String getRoom() {
            return room;
        }

        public String getJob() {
            return job;
        }

        public List<SymptomBean> getSymptom() {
            return symptom;
        }

        public List<ExpertCommentBean.DataBean> getEvaluation() {
            return evaluation;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public int getAppointed() {
            return appointed;
        }

        public int getTotal() {
            return total;
        }

        public String getCharge() {
            return charge;
        }

        public String getWorktime() {
            return worktime;
        }

        public int getStatus() {
            return status;
        }

        public int getAppoint_id() {
            return appoint_id;
        }

        public static class SymptomBean {
            private String symptom;

            public String getSymptom() {
                return symptom;
            }
        }
    }
}
