/*
 * Stand-in for JMessage's GroupInfo (not served by any registry here): a group kept in memory by
 * JMessageClient, with its name, description and members.
 */
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    private final long groupId;
    private final String name;
    private String description;
    private final List<UserInfo> members = new ArrayList<>();

    public GroupInfo(long groupId, String name, String description) {
        this.groupId = groupId;
        this.name = name;
        this.description = description;
    }

    public long getGroupID() {
        return groupId;
    }

    public String getGroupName() {
        return name;
    }

    public String getGroupDescription() {
        return description;
    }

    public List<GroupMemberInfo> getGroupMemberInfos() {
        List<GroupMemberInfo> list = new ArrayList<>();
        for (UserInfo user : members) {
            list.add(new GroupMemberInfo(user));
        }
        return list;
    }

    /** The member list itself (used by JMessageClient). */
    public List<UserInfo> members() {
        return members;
    }

    /**
     * Changes only the in-memory description, and only when getMyInfo() is non-null; the library
     * sends the change to the JMessage server and reports its answer.
     */
    public void updateDescription(String description, BasicCallback callback) {
        boolean loggedIn = JMessageClient.getMyInfo() != null;
        if (loggedIn) {
            this.description = description;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(loggedIn ? 0 : 1001, loggedIn ? "Success" : "未登录"));
    }
}
