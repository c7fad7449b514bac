/*
 * Holds one guide article as a title and an HTML content string. The getter returns the content
 * unchanged, so showing it needs a view that renders HTML.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 就医指南文章详情（api/measure/detail），content 为 HTML
 */
public class MedicalArticleDetailsBean {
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
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
