/*
 * Stand-in for JMessage's MessageEvent (not served by any registry here): a message arrived for the
 * logged-in user; posted to onEvent(MessageEvent) of the registered receivers.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
