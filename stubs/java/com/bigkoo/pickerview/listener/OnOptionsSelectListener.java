/*
 * Stand-in for Android-PickerView (not served by any registry here): reports the picked options.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 选项选中回调：三级各自的下标（无此级时为 0），v 为 null。
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
