/*
 * Read-only response whose items sit under list, not under the data field that most other response
 * beans here use. Each item pairs a parent's comment with a teacher's reply, plus topicId, avator,
 * teacherName and createTime.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 评论消息列表（api/message/commentList）
 */
public class CommentNoticeBean {
    private int code;
    private String msg;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * The only numeric field of an item; createTime is a string.
         */
        private int topicId;
        private String avator;
        private String teacherName;
        private String parentCommentContent;
        private String teacherReplyContent;
        private String createTime;

        public int getTopicId() {
            return topicId;
        }

        public String getAvator() {
            return avator;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getParentCommentContent() {
            return parentCommentContent;
        }

        public String getTeacherReplyContent() {
            return teacherReplyContent;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
