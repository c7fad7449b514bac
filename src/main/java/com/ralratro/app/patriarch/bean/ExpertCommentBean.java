/*
 * Read-only response listing reviews, each with an avatar, an int star value, parent name, review
 * text and a createTime string. Its DataBean is also the element type of the evaluation lists in
 * DoctorDetailsBean and EducationExpertDetailsBean.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 专家评论列表（api/comment/index），也是专家详情里的评价
 */
public class ExpertCommentBean {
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
        private String avator;
        /**
         * A plain int; no range is enforced here.
         */
        private int star;
        private String parentName;
        private String evaluateContent;
        private String createTime;

        public String getAvator() {
            return avator;
        }

        public int getStar() {
            return star;
        }

        public String getParentName() {
            return parentName;
        }

        public String getEvaluateContent() {
            return evaluateContent;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
