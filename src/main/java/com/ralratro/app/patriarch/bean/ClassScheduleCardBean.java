/*
 * Read-only response whose data splits courses into am and pm lists. AmBean and PmBean have the
 * same two fields, time_quantum and course_name, but are separate types, so a list of one cannot
 * be assigned to the other without copying.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 课表卡片：上午和下午的课程（api/course/index）
 */
public class ClassScheduleCardBean {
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
         * Neither list is initialised here, so both are null until filled in.
         */
        private List<AmBean> am;
        private List<PmBean> pm;

        public List<AmBean> getAm() {
            return am;
        }

        public List<PmBean> getPm() {
            return pm;
        }

        public static class AmBean {
            private String time_quantum;
            private String course_name;

            public String getTime_quantum() {
                return time_quantum;
            }

            public String getCourse_name() {
                return course_name;
            }
        }

        public static class PmBean {
            private String time_quantum;
            private String course_name;

            public String getTime_quantum() {
                return time_quantum;
            }

            public String getCourse_name() {
                return course_name;
            }
        }
    }
}
