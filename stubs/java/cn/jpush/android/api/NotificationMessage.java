/*
 * Stand-in for JPush's NotificationMessage (not served by any registry here): a pushed
 * notification: its text and JSON extras.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationContent;
    public String notificationExtras;

    public NotificationMessage(String notificationContent, String notificationExtras) {
        this.notificationContent = notificationContent;
        this.notificationExtras = notificationExtras;
    }
}
