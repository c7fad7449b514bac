/*
 * Reply shape for an article collect request; data holds a single status int, which is 0 when the
 * reply omits it.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 文章收藏切换（api/index/articleCollect）
 */
public class WebViewCollectionBean {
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
        // 1 已收藏
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
