/*
 * Stand-in for JMessage's CreateGroupCallback (not served by any registry here): the result of
 * JMessageClient.createGroup with the new group's id, run on the main thread.
 */
package cn.jpush.im.android.api.callback;

public abstract class CreateGroupCallback {
    public abstract void gotResult(int responseCode, String responseMessage, long groupId);
}
