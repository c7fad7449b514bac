/*
 * Stand-in for JPush's JPushInterface (not served by any registry here): keeps the device's push
 * alias (SharedPreferences "jpush", key "alias") and reports each alias operation to the app's
 * receiver declared in the manifest, by an explicit broadcast of ACTION_RECEIVE_MESSAGE.
 * The same broadcast delivers pushes (see JPushMessageReceiver). Its extras:
 * - EXTRA_KIND "kind": KIND_ALIAS "alias", KIND_MESSAGE "message", KIND_NOTIFICATION_ARRIVED
 *   "notification_arrived", KIND_NOTIFICATION_OPENED "notification_opened",
 *   KIND_NOTIFICATION_DISMISSED "notification_dismissed";
 * - alias results: EXTRA_ERROR_CODE "error_code" (int, 0 success; 1 for an empty alias) and
 *   EXTRA_ALIAS "alias";
 * - pushes: EXTRA_CONTENT "content" (the message or notification text) and EXTRA_EXTRAS "extras"
 *   (the JSON extras, "{}" when absent).
 * A test sends a push with: new Intent(ACTION_RECEIVE_MESSAGE).setPackage(packageName)
 * .putExtra("kind", "notification_arrived").putExtra("extras", "{\"push_type\":4,\"groupId\":...}").
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String KIND_ALIAS = "alias";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";
    public static final String KIND_NOTIFICATION_DISMISSED = "notification_dismissed";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRAS = "extras";

    public static void setAlias(Context context, int sequence, String alias) {
        boolean valid = !TextUtils.isEmpty(alias);
        if (valid) {
            context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        }
        report(context, valid ? 0 : 1, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().remove("alias").apply();
        report(context, 0, null);
    }

    private static void report(Context context, int errorCode, String alias) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra(EXTRA_KIND, KIND_ALIAS)
                .putExtra(EXTRA_ERROR_CODE, errorCode)
                .putExtra(EXTRA_ALIAS, alias);
        context.sendBroadcast(intent);
    }
}
