/*
 * Receives JPush callbacks; most of them only forward to the base class. The alias callback logs
 * its result, and an arrived notification is inspected. For an arrived notification the extras
 * string is parsed as JSON. A push_type of 4 passes the groupId and status 4 to
 * JMessageUtils.updateGroupOrderStatus. Any other type, or extras that fail to parse, change
 * nothing here.
 */
package com.ralratro.app.patriarch.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.patriarch.utils.JMessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jpush接收处理器(通知)
 */
public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // Logs the error code and alias for each alias operation; nothing here retries a failed
        // operation.
        LogUtils.e("别名设置结果：" + jPushMessage.getErrorCode() + "   " + jPushMessage
                .getAlias());
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }

    /**
     * 通知回调方法
     *
     * @param context             context
     * @param notificationMessage 通知
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        String notificationExtras = notificationMessage.notificationExtras;

        LogUtils.e("extras : " + notificationExtras);

        //通知类型
        int push_type = 0;
        long groupId = 0;
        // If the extras fail to parse, push_type and groupId stay 0. optInt and optLong also yield 0
        // for a missing key, so both cases end in the early return below.
        try {
            // Example: extras {"push_type":4,"groupId":123} give push_type 4 and groupId 123,
            // which reach case 4 below.
            JSONObject jsonObject = new JSONObject(notificationExtras);
            push_type = jsonObject.optInt("push_type");
            groupId = jsonObject.optLong("groupId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (push_type == 0) {
            return;
        }

        // Only type 4 is handled; any other non-zero type falls to default and is ignored, so a
        // new type needs its own case here.
        switch (push_type) {
            case 4:
                //订单状态变化为已完成
                JMessageUtils.updateGroupOrderStatus(groupId, 4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
    }
}
