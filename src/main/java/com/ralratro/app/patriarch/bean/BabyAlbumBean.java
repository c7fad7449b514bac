/*
 * Read-only response of code, msg and a list of month groups; each group holds a photo_date
 * string, a url string and an integer total.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 宝宝相册按月分组（/api/photos/index）
 */
public class BabyAlbumBean {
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
        private String photo_date;
        private String url;
        private int total;

        public String getPhoto_date() {
            return photo_date;
        }

        public String getUrl() {
            return url;
        }

        public int getTotal() {
            return total;
        }
    }
}
