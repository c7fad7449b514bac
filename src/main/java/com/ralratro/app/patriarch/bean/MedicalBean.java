/*
 * Holds the guide category list, where each DataBean gives an id, a name in cname and a thumb
 * image string. The list is null when absent, and id reads 0.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 就医指南分类（api/measure/category）
 */
public class MedicalBean {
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
        private String cname;
        private String thumb;

        public int getId() {
            return id;
        }

        public String getCname() {
            return cname;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
