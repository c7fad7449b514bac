/*
 * Flat row holding id, content, parent_name and callback_name, filled through setters. id has a
 * setter but no getter, so it cannot be read back through this class.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 班级圈评论列表的一行：评论或老师的回复
 */
public class ClassCircleCommentBean {
    private int id;
    private String content;
    private String parent_name;
    private String callback_name;

    public void setId(int id) {
        this.id = id;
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

    public String getCallback_name() {
        return callback_name;
    }

    public void setCallback_name(String callback_name) {
        this.callback_name = callback_name;
    }
}
