/*
 * Holds the article list of a refresh reply. It reuses HomeBean.DataBean.ArticleBean as the
 * element type, so any change to that nested class also changes the shape of this reply.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 首页换一批文章（/api/index/refresh）
 */
public class HomeArticleBean {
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
        private List<HomeBean.DataBean.ArticleBean> article;

        public List<HomeBean.DataBean.ArticleBean> getArticle() {
            return article;
        }
    }
}
