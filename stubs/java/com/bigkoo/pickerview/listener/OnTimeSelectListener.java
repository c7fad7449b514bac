/*
 * Stand-in for Android-PickerView (not served by any registry here): reports the picked time.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选中回调，v 为 null。
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
