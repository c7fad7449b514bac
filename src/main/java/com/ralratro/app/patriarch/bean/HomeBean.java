/*
 * Holds the home screen reply: one DataBean with three lists, for banners, articles and child
 * records. ArticleBean is also the element type of HomeArticleBean's list, so the refresh reply
 * and this one share one article shape. Apart from setCollectStatus, every member is read-only, so
 * a parsed instance stays fixed except for that one value.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 首页数据：banner、精选文章和孩子列表（api/index/index）
 */
public class HomeBean {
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
        /**
         * Each of the three lists stays null when its key is absent, so callers must check each
         * one separately.
         */
        private List<BannerBean> banner;
        private List<ArticleBean> article;
        private List<UserinfoBean> userinfo;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public List<UserinfoBean> getUserinfo() {
            return userinfo;
        }

        public static class BannerBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class ArticleBean {
            private int id;
            private String title;
            private String author;
            private String author_avator;
            private String trantime;
            private String thumb;
            private String content;
            /**
             * collectStatus is the only field with a setter, which lets the value change in place
             * on an article already held, without parsing again. Its values are not defined here.
             */
            private int collectStatus;

            public int getId() {
                return id;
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

            public String getTrantime() {
                return trantime;
            }

            public String getThumb() {
                return thumb;
            }

            public String getContent() {
                return content;
            }

            public int getCollectStatus() {
                return collectStatus;
            }

            public void setCollectStatus(int collectStatus) {
                this.collectStatus = collectStatus;
            }
        }

        /**
         * This UserinfoBean has classess_type but no avator, the reverse of ParentChildBean's
         * UserinfoBean. The two are separate types and cannot stand in for each other.
         */
        public static class UserinfoBean {
            private int id;
            private int school_type;
            private String student_name;
            private String classess_type;
            private String classess_name;

            public int getId() {
                return id;
            }

            public int getSchool_type() {
                return school_type;
            }

            public String getStudent_name() {
                return student_name;
            }

            public String getClassess_type() {
                return classess_type;
            }

            public String getClassess_name() {
                return classess_name;
            }
        }
    }
}
