/*
 * Stand-in for JPush's CustomMessage (not served by any registry here): a pushed message that is
 * not shown as a notification: its text and JSON extras.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;

    public CustomMessage(String message, String extra) {
        this.message = message;
        this.extra = extra;
    }
}
