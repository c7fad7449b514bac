/*
 * Stand-in for Android-PickerView (not served by any registry here): receives the inflated
 * custom layout of a picker.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 自定义布局回调，v 为布局根视图。
 */
public interface CustomListener {
    void customLayout(View v);
}
