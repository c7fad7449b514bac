/*
 * Holds the course category list reply, where each DataBean gives a category's id, name, image,
 * description and watch count. An absent data list reads as null.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 培训课程类别列表（api/video/categoryList）
 */
public class InteractionTypeBean {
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
        private String categoryName;
        private String image;
        private String describe;
        /**
         * watchCount has no setter here, unlike the course items in InteractionBean, so a
         * category's count only changes when the list is fetched again.
         */
        private int watchCount;

        public int getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getImage() {
            return image;
        }

        public String getDescribe() {
            return describe;
        }

        public int getWatchCount() {
            return watchCount;
        }
    }
}
