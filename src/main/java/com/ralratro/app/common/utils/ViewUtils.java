package com.ralratro.app.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * View 工具
 */
public final class ViewUtils {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * true 显示，false 隐藏（GONE）
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Pads the view's top by the status bar height (a fixed height grows by the same amount), for
     * content drawn under a transparent status bar.
     */
    public static void setViewTopStatusBarsHeight(Activity activity, View view) {
        int height = StatusBarUtils.newInstance(activity).getStatusBarHeight();
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
    }
}
