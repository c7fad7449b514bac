/*
 * Stand-in for Android-PickerView (not served by any registry here): the settings a builder
 * hands to its picker.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 选择器参数。字号单位为 sp。
 */
public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public Calendar date, startDate, endDate;
    /*年 月 日 时 分 秒*/
    public boolean[] type = {true, true, true, true, true, true};
    public int option1, option2, option3;
    public int textSizeContent = 18;
    public int textColorCenter = 0xFF2A2A2A;
    public int bgColor = Color.WHITE;
    public int titleBgColor = 0xFFF5F5F5;
    public String submitText = "确定", cancelText = "取消";
    public int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
    public int textSizeSubCal = 17;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
