/*
 * Holds the single opinion record of a guidance reply: one DataBean with order, child and medical
 * fields. Every field is private and has only a getter, with no setter or constructor. Filling it
 * therefore works only by reflection over the field names, so renaming a field changes which reply
 * key it takes.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 指导意见详情（api/guidance/opinion）
 */
public class GuidanceFileDetailsBean {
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
         * orderId is an int, but date, birthday and age all arrive as Strings, so any date math or
         * numeric age needs them parsed first.
         */
        private int orderId;
        private String date;
        private String studentName;
        private int sex;
        private String birthday;
        private String age;
        private String departmentName;
        private String medicalName;
        private String main_question;
        private String diagnosis;
        private String dispose_opinion;
        /**
         * isCaseFile is an int flag whose values are not defined in this class, and it reads 0
         * when absent.
         */
        private int isCaseFile;

        public int getOrderId() {
            return orderId;
        }

        public String getDate() {
            return date;
        }

        public String getStudentName() {
            return studentName;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAge() {
            return age;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getMedicalName() {
            return medicalName;
        }

        public String getMain_question() {
            return main_question;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        public String getDispose_opinion() {
            return dispose_opinion;
        }

        public int getIsCaseFile() {
            return isCaseFile;
        }
    }
}
