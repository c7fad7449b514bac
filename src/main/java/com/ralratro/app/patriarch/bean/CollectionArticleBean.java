/*
 * Read-only response listing articles, each with an integer aid and string title, author,
 * author_avator, create_at, thumb and content fields.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 我的收藏文章列表（api/ucenter/mycollection）
 */
public class CollectionArticleBean {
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
        /**
         * The only integer field of an article; all the others are strings.
         */
        private int aid;
        private String title;
        private String author;
        private String author_avator;
        /**
         * Kept as a string, so any date parsing or formatting is left to the caller.
         */
        private String create_at;
        private String thumb;
        private String content;

        public int getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthor_avator() {
            return author_avator;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getThumb() {
            return thumb;
        }

        public String getContent() {
            return content;
        }
    }
}
