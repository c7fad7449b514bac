/*
 * Holds the article list of one guide category, where each DataBean gives an id, thumb, title and
 * area.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 就医指南分类下的文章列表（api/measure/list）
 */
public class MedicalListBean {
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
        private String thumb;
        private String title;
        // 适用年龄
        private String area;

        public int getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getArea() {
            return area;
        }
    }
}
