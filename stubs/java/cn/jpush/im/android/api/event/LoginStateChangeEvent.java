/*
 * Stand-in for JMessage's LoginStateChangeEvent (not served by any registry here): the session of
 * the logged-in user ended from the server side (user_logout: the account logged in elsewhere).
 */
package cn.jpush.im.android.api.event;

public class LoginStateChangeEvent {
    public enum Reason {
        user_logout
    }

    private final Reason reason;

    public LoginStateChangeEvent(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
