/*
 * Wraps the JMessage IM client: login and logout, pushing a nickname and avatar into the user
 * profile, creating an order chat group and updating the order status stored in it. The group
 * description holds a Gson-serialised ChatGroupDescBean, which createGroup writes and
 * updateGroupOrderStatus reads back, changes and rewrites. Every call is asynchronous; results
 * reach the caller through callbacks or are only logged. createGroup chains create, add members
 * and, on failure, dissolve, and reports a single outcome to its listener.
 */
package com.ralratro.app.patriarch.utils;

import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.patriarch.bean.ChatGroupDescBean;
import com.ralratro.app.patriarch.keys.Constants;

import java.util.ArrayList;
import java.util.List;

public class JMessageUtils {
    /**
     * Key in the user's extras under which the avatar value is stored.
     */
    public final static String JMESSAGE_HEADER_IMG = "headerImg";

    /**
     * 极光登录
     *
     * @param username
     * @param password
     * @param basicCallback
     */
    public static void login(String username, String password, BasicCallback basicCallback) {
        JMessageClient.login(username, password, basicCallback);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        JMessageClient.logout();
    }

    /**
     * 更新用户信息
     *
     * @param nickName  昵称
     * @param headerImg 头像
     */
    public static void updateUserInfo(String nickName, String headerImg) {
        // When getMyInfo returns null nothing is sent; the outcome of the update is only logged.
        UserInfo userInfo = JMessageClient.getMyInfo();
        if (userInfo != null) {
            userInfo.setNickname(nickName);
            userInfo.setUserExtras(JMESSAGE_HEADER_IMG, headerImg);
            JMessageClient.updateMyInfo(UserInfo.Field.all, userInfo, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    LogUtils.e("极光更新用户信息：" + responseCode + "  " + responseMessage);
                }
            });
        }
    }

    /**
     * 创建群组
     *
     * @param orderId   订单Id
     * @param groupName 群组名称
     * @param orderType 1：问诊  2：咨询
     */
    public static void createGroup(String groupName, int orderId, int orderStatus, int orderFrom, String otherUserName, String helperUserName, int orderType, OnCreateGroupResultListener onCreateGroupResultListener) {
        // Besides the given order fields, the description carries Constants.STUID as read when the
        // call runs.
        ChatGroupDescBean chatGroupDescBean = new ChatGroupDescBean();
        chatGroupDescBean.setOrderFrom(orderFrom);
        chatGroupDescBean.setOrderId(orderId);
        chatGroupDescBean.setOrderStatus(orderStatus);
        chatGroupDescBean.setStudentId(Constants.STUID);
        JMessageClient.createGroup(groupName, new Gson().toJson(chatGroupDescBean), new CreateGroupCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, long groupId) {
                // Response code 0 marks success; any other code skips member adding and goes to
                // onError.
                if (responseCode == 0) {
                    //入群
                    List<String> members = new ArrayList<String>() {
                        {
                            add(otherUserName);
                        }
                    };
                    if (!TextUtils.isEmpty(helperUserName)) {
                        members.add(helperUserName);
                    }
                    String appKey = "";
                    // orderType 1 selects MEDICAL_KEY and 2 selects EXPERT_KEY; any other value
                    // keeps the initial string.
                    if (orderType == 1) {
                        appKey = Constants.MEDICAL_KEY;
                    } else if (orderType == 2) {
                        appKey = Constants.EXPERT_KEY;
                    }
                    JMessageClient.addGroupMembers(groupId, appKey, members, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            if (responseCode == 0) {
                                if (onCreateGroupResultListener != null) {
                                    onCreateGroupResultListener.onSuccess(groupId);
                                }
                            } else {
                                // When adding members fails the new group is dissolved, and the
                                // listener gets the member-add error code, not the result of
                                // dissolving, which is only logged.
                                JMessageClient.adminDissolveGroup(groupId, new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                        LogUtils.e("解散群组 : " + responseCode + "   " + responseMessage);
                                    }
                                });
                                LogUtils.e("拉家长入群失败：" + responseCode + "  " + responseMessage);
                                if (onCreateGroupResultListener != null) {
                                    onCreateGroupResultListener.onError(responseCode, responseMessage);
                                }
                            }
                        }
                    });
                } else {
                    LogUtils.e("创建群组失败：" + responseCode + "  " + responseMessage);
                    if (onCreateGroupResultListener != null) {
                        onCreateGroupResultListener.onError(responseCode, responseMessage);
                    }
                }
            }
        });
    }

    /**
     * 更改群组描述，修改订单状态
     *
     * @param groupId
     * @param orderStatus
     */
    public static void updateGroupOrderStatus(long groupId, int orderStatus) {
        // Read, change, write: all other description fields are kept and only the order status is
        // replaced. No listener is given, so results are only logged.
        JMessageClient.getGroupInfo(groupId, new GetGroupInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo) {
                LogUtils.e("修改群组描述 : " + responseCode + "   " + responseMessage);
                if (responseCode == 0) {
                    String description = groupInfo.getGroupDescription();
                    Gson gson = new Gson();
                    // The stored description must be JSON in the ChatGroupDescBean shape, as
                    // written by createGroup.
                    ChatGroupDescBean chatGroupDescBean = gson.fromJson(description, ChatGroupDescBean.class);
                    chatGroupDescBean.setOrderStatus(orderStatus);
                    groupInfo.updateDescription(gson.toJson(chatGroupDescBean), new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            LogUtils.e("修改群组描述结果 : " + responseCode + "   " + responseMessage);
                        }
                    });
                }
            }
        });
    }


    /**
     * createGroup calls one of these at most once, from a JMessage callback.
     */
    public interface OnCreateGroupResultListener {
        void onSuccess(long groupId);

        void onError(int errorCode, String errorMsg);
    }
}
