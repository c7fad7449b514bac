/*
 * One chat row built through its constructor from avatar, nickname, text, image, itemType and
 * creation time. Only the attached Message can be set afterwards; the other fields have getters
 * only.
 */
package com.ralratro.app.patriarch.bean;

import cn.jpush.im.android.api.model.Message;

/**
 * 聊天列表的一条消息：头像、昵称、文字或图片，itemType 1 为发送、2 为接收
 */
public class ChatBean {
    private String headerImg;
    private String nickName;
    private String content;
    private String contentImg;
    /**
     * Fixed at construction, so a row cannot later switch between sent and received.
     */
    private int itemType;
    private long createTime;
    /**
     * Null unless setMessage is called, because the constructor does not take it.
     */
    private Message message;

    public ChatBean(String headerImg, String nickName, String content, String contentImg, int itemType, long createTime) {
        this.headerImg = headerImg;
        this.nickName = nickName;
        this.content = content;
        this.contentImg = contentImg;
        this.itemType = itemType;
        this.createTime = createTime;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getContentImg() {
        return contentImg;
    }

    public int getItemType() {
        return itemType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
