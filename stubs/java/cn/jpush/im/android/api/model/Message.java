/*
 * Stand-in for JMessage's Message (not served by any registry here): one message of a conversation,
 * with its sender, target (GroupInfo or UserInfo), body, time and direction.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final UserInfo fromUser;
    private final Object target;
    private final MessageContent content;
    private final long createTime;
    private final MessageDirect direct;
    private BasicCallback sendCallback;

    public Message(UserInfo fromUser, Object target, MessageContent content, long createTime, MessageDirect direct) {
        this.fromUser = fromUser;
        this.target = target;
        this.content = content;
        this.createTime = createTime;
        this.direct = direct;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public Object getTargetInfo() {
        return target;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public long getCreateTime() {
        return createTime;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCallback = callback;
    }

    /** The callback JMessageClient.sendMessage reports to. */
    public BasicCallback getOnSendCompleteCallback() {
        return sendCallback;
    }
}
