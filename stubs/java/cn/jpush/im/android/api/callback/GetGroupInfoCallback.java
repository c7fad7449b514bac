/*
 * Stand-in for JMessage's GetGroupInfoCallback (not served by any registry here): the result of
 * JMessageClient.getGroupInfo (null info when the code is not 0), run on the main thread.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

public abstract class GetGroupInfoCallback {
    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);
}
