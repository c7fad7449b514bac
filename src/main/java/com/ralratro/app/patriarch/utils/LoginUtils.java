/*
 * Signs the user out locally: resets the Constants ids to -1, marks the login status false, blanks
 * the stored tokens and IM account, and resets the stored child and school selection. It then
 * removes the push alias and logs out of JMessage.
 */
package com.ralratro.app.patriarch.utils;

import cn.jpush.android.api.JPushInterface;

import com.ralratro.app.common.App;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.keys.Constants;

/**
 * 退出登录工具类
 */
public final class LoginUtils {
    public static void logout() {
        //清除之前的用户信息
        Constants.SCHOOLTYPE = -1;
        Constants.STUID = -1;
        //更改状态为未登录
        SpUtils.getInstance().putLoginStatus(false);
        //清除本地存储信息
        SpUtils.getInstance().putString("token_type", "");
        SpUtils.getInstance().putString("access_token", "");
        SpUtils.getInstance().putInt("selectedChildIndex", 0);
        // The selection defaults written here are index 0, school type 3 and stuId -1.
        SpUtils.getInstance().putInt("selectedSchoolType", 3);
        SpUtils.getInstance().putInt("selectedStuId", -1);
        //极光取消别名
        JPushInterface.deleteAlias(App.getInstance(), Constants.JPUSH_SEQUENCE);
        SpUtils.getInstance().putString("SELFIMACCOUNT", "");
        //极光退出
        JMessageUtils.logout();
    }
}
