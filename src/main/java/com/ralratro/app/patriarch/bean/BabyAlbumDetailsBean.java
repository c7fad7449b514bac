/*
 * Read-only response with code, msg and a list of DataBean entries, each holding one image string.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 宝宝相册某月的照片（/api/photos/detail）
 */
public class BabyAlbumDetailsBean {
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
        private String image;

        public String getImage() {
            return image;
        }
    }
}
