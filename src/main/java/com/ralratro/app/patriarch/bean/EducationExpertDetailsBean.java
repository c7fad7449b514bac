/*
 * Read-only response for one education expert: identity, place, introduction, age tags, reviews,
 * and booking, fee and work-time fields. It parallels DoctorDetailsBean but has place and
 * work_status instead of room and job, and its SymptomBean carries age rather than symptom.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 教育专家详情（/api/education/detail）
 */
public class EducationExpertDetailsBean {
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
        private String place;
        private String introduce;
        private List<SymptomBean> symptom;
        /**
         * Reuses ExpertCommentBean.DataBean, the same element type as the comment list and
         * DoctorDetailsBean's evaluation.
         */
        private List<ExpertCommentBean.DataBean> evaluation;
        private int is_auth;
        /**
         * work_status and status are separate ints; this class does not relate them.
         */
        private int work_status;
        private int appointed;
        private int total;
        /**
         * A string, unlike the double charge of EducationExpertBean.
         */
        private String charge;
        private int status;
        private int appoint_id;
        private String worktime;

        public int getSummaryId() {
            return summaryId;
        }

        public String getAvator() {
            return avator;
        }

        public String getName() {
            return name;
        }

        public String getPlace() {
            return place;
        }

        public String getIntroduce() {
            return introduce;
        }

        public List<SymptomBean> getSymptom() {
            return symptom;
        }

        public List<ExpertCommentBean.DataBean> getEvaluation() {
            return evaluation;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public int getWork_status() {
            return work_status;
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

        public int getStatus() {
            return status;
        }

        public int getAppoint_id() {
            return appoint_id;
        }

        public String getWorktime() {
            return worktime;
        }

        public static class SymptomBean {
            private String age;

            public String getAge() {
                return age;
            }
        }
    }
}
