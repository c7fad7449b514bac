/*
 * Holds the parent's expert list, where each DataBean is one expert with profile text and
 * person_num. A value of 0 in order_type, the default when the key is absent, matches neither of
 * its listed types.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 我的专家（api/ucenter/myexpert）
 */
public class MyExpertBean {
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
        private int id;
        // 类型1医生，2老师
        private int order_type;
        private String avator;
        private String name;
        private String job;
        private String place;
        /**
         * person_num is an int with no setter, so it always shows the value from the reply.
         */
        private int person_num;

        public int getId() {
            return id;
        }

        public int getOrder_type() {
            return order_type;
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

        public String getPlace() {
            return place;
        }

        public int getPerson_num() {
            return person_num;
        }
    }
}
