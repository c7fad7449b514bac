/*
 * Wraps one Activity's window to control the status bar: its colour, whether content is laid out
 * beneath it, whether its icons are dark, and its pixel height. setFullScreen goes through
 * setStatusBarColor and then adds layout flags on the decor view, so content starts at the top of
 * the screen. ViewUtils.setViewTopStatusBarsHeight reads getStatusBarHeight to push views back
 * below the bar.
 */
package com.ralratro.app.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：全屏布局、颜色、图标深浅、高度
 */
public final class StatusBarUtils {

    private final Activity activity;

    private StatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtils newInstance(Activity activity) {
        return new StatusBarUtils(activity);
    }

    /**
     * Transparent status bar with the content laid out under it.
     */
    public void setFullScreen() {
        setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // The new flags are OR'd into the current ones, so an earlier light-icon setting survives.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void setStatusBarColor(int color) {
        Window window = activity.getWindow();
        // A translucent status flag overrides the colour, so it is cleared first; the window must
        // also draw system bar backgrounds for setStatusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * @param dark true for dark status bar icons (on a light background)
     */
    public void setNativeLightStatusBar(boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public int getStatusBarHeight() {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimension, and the height is then
        // reported as 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
