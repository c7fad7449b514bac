/*
 * Stand-in for JMessage's MessageSendingOptions (not served by any registry here): whether a
 * message is kept for receivers who are not logged in (default true).
 */
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    private boolean retainOffline = true;

    public void setRetainOffline(boolean retainOffline) {
        this.retainOffline = retainOffline;
    }

    public boolean isRetainOffline() {
        return retainOffline;
    }
}
