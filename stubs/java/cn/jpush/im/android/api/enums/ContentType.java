/*
 * Stand-in for JMessage's ContentType (not served by any registry here): the kinds of message body.
 */
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image
}
