/*
 * Stand-in for JMessage's BasicCallback (not served by any registry here): the result of a
 * JMessageClient call, code 0 for success, run on the main thread.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
