/*
 * Stand-in for JMessage's Conversation (not served by any registry here): one user's chat with a
 * group (target GroupInfo) or another user (target UserInfo), its messages and unread count.
 * JMessageClient keeps the conversations of every user in memory.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final UserInfo owner;
    private final Object target;
    private final List<Message> messages = new ArrayList<>();
    private int unread;

    public Conversation(UserInfo owner, Object target) {
        this.owner = owner;
        this.target = target;
    }

    /** The logged-in user's conversation with the group, made if missing; null when logged out or the group is unknown. */
    public static Conversation createGroupConversation(long groupId) {
        return JMessageClient.openConversation(groupId, null);
    }

    /** The logged-in user's conversation with userName, made if missing; null when logged out. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        return JMessageClient.openConversation(0, userName);
    }

    public Message createSendTextMessage(String text) {
        return create(new TextContent(text));
    }

    public Message createSendImageMessage(File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        return create(new ImageContent(file));
    }

    private Message create(MessageContent content) {
        return new Message(owner, target, content, System.currentTimeMillis(), MessageDirect.send);
    }

    public List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnReadMsgCnt() {
        return unread;
    }

    public boolean resetUnreadCount() {
        unread = 0;
        return true;
    }

    public Object getTargetInfo() {
        return target;
    }

    /** The user this conversation belongs to (used by JMessageClient). */
    public UserInfo getOwner() {
        return owner;
    }

    /** Stores a message, counting it as unread if asked (used by JMessageClient). */
    public void add(Message message, boolean countUnread) {
        messages.add(message);
        if (countUnread) {
            unread++;
        }
    }
}
