/*
 * Opens the system app details screen for this app, where the user can change its permissions.
 */
package com.ralratro.app.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本应用的系统权限设置页
 */
public class PermissionSettingPageUtils {

    private final Activity activity;

    public PermissionSettingPageUtils(Activity activity) {
        this.activity = activity;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app selects which app's details page opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
