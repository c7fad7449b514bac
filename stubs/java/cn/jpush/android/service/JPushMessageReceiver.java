/*
 * Stand-in for JPush's JPushMessageReceiver (not served by any registry here): the app's receiver
 * for the JPush broadcast (action cn.jpush.android.intent.RECEIVE_MESSAGE). onReceive reads the
 * kind extra and calls the matching callback; the extra names are in JPushInterface's comment.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(JPushInterface.EXTRA_KIND);
        String content = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRAS);
        if (extras == null) {
            extras = "{}";
        }
        if (JPushInterface.KIND_ALIAS.equals(kind)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0),
                    intent.getStringExtra(JPushInterface.EXTRA_ALIAS)));
        } else if (JPushInterface.KIND_MESSAGE.equals(kind)) {
            onMessage(context, new CustomMessage(content, extras));
        } else if (JPushInterface.KIND_NOTIFICATION_ARRIVED.equals(kind)) {
            onNotifyMessageArrived(context, new NotificationMessage(content, extras));
        } else if (JPushInterface.KIND_NOTIFICATION_OPENED.equals(kind)) {
            onNotifyMessageOpened(context, new NotificationMessage(content, extras));
        } else if (JPushInterface.KIND_NOTIFICATION_DISMISSED.equals(kind)) {
            onNotifyMessageDismiss(context, new NotificationMessage(content, extras));
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }
}
