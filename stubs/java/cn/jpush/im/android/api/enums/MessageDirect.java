/*
 * Stand-in for JMessage's MessageDirect (not served by any registry here): whether the owner of a
 * conversation sent or received a message.
 */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
