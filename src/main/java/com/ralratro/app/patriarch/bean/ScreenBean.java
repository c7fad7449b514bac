/*
 * Reply shape for the screening category list: code and msg, plus a list of categories, each with
 * an int id, a display name and an image URL.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 筛查分类（api/screen/getCategory）
 */
public class ScreenBean {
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

    /**
     * Has no setters, so its values come only from how the object is built.
     */
    public static class DataBean {
        private int id;
        private String categoryName;
        private String imageUrl;

        public int getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
