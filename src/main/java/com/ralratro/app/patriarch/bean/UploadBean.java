/*
 * Reply shape for an image upload: code and msg, and data holding the stored file string and an
 * avatorId int.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 图片上传回复，由 Gson 从上传接口的文本解析
 */
public class UploadBean {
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
        private String file;
        /**
         * An int that stays 0 when the reply leaves it out.
         */
        private int avatorId;

        public String getFile() {
            return file;
        }

        public int getAvatorId() {
            return avatorId;
        }
    }
}
