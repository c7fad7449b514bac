/*
 * Holds a message list reply that serves both system and activity messages. Unlike most replies
 * here, the list sits under list rather than data, so getList() is the accessor, and it is null
 * when absent.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 系统消息、活动消息列表（api/message/systemList、activityList）
 */
public class MessageListBean {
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
        private String createTime;
        private String title;
        private String content;

        public String getCreateTime() {
            return createTime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
