/*
 * Response for the class circle feed: a list of posts, each with author, text, images, like state
 * and comments. Nesting goes three levels deep: a post holds TopicImageBean images and
 * CommentReplyBean comments, and each comment holds TearchReplayBean replies. A post's like and
 * comment fields have setters, so one post can be changed in place without rebuilding the list.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 班级圈帖子列表（api/circle/index）
 */
public class ClassCircleBean {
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
         * Read-only, unlike the like and comment fields below.
         */
        private int topicId;
        private String topicAvatar;
        private String topicUserName;
        private String topicName;
        private String topicTypeStr;
        /**
         * Each entry wraps one image string rather than the list holding strings directly.
         */
        private List<TopicImageBean> topicImage;
        private String topicTime;
        /**
         * An int flag, not a boolean; nothing ties it to clickCount or clickStr, so changing one
         * leaves the other two as they were.
         */
        private int isTopicClick;
        private int clickCount;
        private String clickStr;
        /**
         * Separate from commentReply: appending to commentReply leaves commentCount unchanged
         * unless setCommentCount is also called.
         */
        private int commentCount;
        /**
         * setCommentReply replaces the list wholesale; the getter returns the stored list itself,
         * so changes made through it show up in this post.
         */
        private List<CommentReplyBean> commentReply;

        public int getTopicId() {
            return topicId;
        }

        public String getTopicAvatar() {
            return topicAvatar;
        }

        public String getTopicUserName() {
            return topicUserName;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTopicTypeStr() {
            return topicTypeStr;
        }

        public List<TopicImageBean> getTopicImage() {
            return topicImage;
        }

        public String getTopicTime() {
            return topicTime;
        }

        public int getIsTopicClick() {
            return isTopicClick;
        }

        public void setIsTopicClick(int isTopicClick) {
            this.isTopicClick = isTopicClick;
        }

        public int getClickCount() {
            return clickCount;
        }

        public void setClickCount(int clickCount) {
            this.clickCount = clickCount;
        }

        public String getClickStr() {
            return clickStr;
        }

        public void setClickStr(String clickStr) {
            this.clickStr = clickStr;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public List<CommentReplyBean> getCommentReply() {
            return commentReply;
        }

        public void setCommentReply(List<CommentReplyBean> commentReply) {
            this.commentReply = commentReply;
        }

        public static class TopicImageBean {
            private String image;

            public String getImage() {
                return image;
            }
        }

        /**
         * One comment under a post with its id, text and the commenter's parent_name, and teacher
         * replies nested beneath it. content and parent_name have setters; id and tearchReplay do
         * not.
         */
        public static class CommentReplyBean {
            private int id;
            private String content;
            private String parent_name;
            private List<TearchReplayBean> tearchReplay;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getParent_name() {
                return parent_name;
            }

            public void setParent_name(String parent_name) {
                this.parent_name = parent_name;
            }

            public List<TearchReplayBean> getTearchReplay() {
                return tearchReplay;
            }

            /**
             * Each reply carries its own read-only callback_id, callback_name and
             * callback_content.
             */
            public static class TearchReplayBean {
                private int callback_id;
                private String callback_name;
                private String callback_content;

                public int getCallback_id() {
                    return callback_id;
                }

                public String getCallback_name() {
                    return callback_name;
                }

                public String getCallback_content() {
                    return callback_content;
                }
            }
        }
    }
}
