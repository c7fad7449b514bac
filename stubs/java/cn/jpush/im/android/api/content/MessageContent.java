/*
 * Stand-in for JMessage's MessageContent (not served by any registry here): the body of a message.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {
    public abstract ContentType getContentType();
}
