/*
 * Holds the parent's children as a list nested under data.userinfo. A caller needs getData() and
 * then getUserinfo(), checking both for null.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 家长的孩子列表（api/ucenter/getStudent）
 */
public class ParentChildBean {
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
        private List<UserinfoBean> userinfo;

        public List<UserinfoBean> getUserinfo() {
            return userinfo;
        }

        /**
         * This UserinfoBean adds avator and lacks classess_type compared with HomeBean's
         * UserinfoBean. The two are separate types, so a list of one cannot be passed where the
         * other is expected.
         */
        public static class UserinfoBean {
            private int id;
            private int school_type;
            private String avator;
            private String student_name;
            private String classess_name;

            public int getId() {
                return id;
            }

            public int getSchool_type() {
                return school_type;
            }

            public String getAvator() {
                return avator;
            }

            public String getStudent_name() {
                return student_name;
            }

            public String getClassess_name() {
                return classess_name;
            }
        }
    }
}
