/*
 * Shows a year-month-day picker dialog and reports the chosen day as epoch milliseconds to a
 * registered listener. The constructor fixes the range start at January 1 ten years back and the
 * first selection at that same day. Each showDialog call builds a new picker whose range ends at
 * the moment of the call, and wires the custom layout's cancel and confirm buttons to it. The last
 * confirmed date is kept in selectedDate, so the next dialog opens on it.
 */
package com.ralratro.app.patriarch.utils;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择工具类
 */
public final class DateSelectedUtils {
    private TimePickerView timeTpv;
    /**
     * Lower bound of the picker range, computed once when the object is created.
     */
    private Calendar startTime = Calendar.getInstance();
    private Calendar selectedDate;
    private OnSelectedListener onSelectedListener;

    public DateSelectedUtils() {
        //往前推十年
        startTime.set(startTime.get(Calendar.YEAR) - 10, Calendar.JANUARY, 1);
        //默认显示一月一日
        selectedDate = Calendar.getInstance();
        // The selection starts equal to the range start, so the first dialog opens on the earliest
        // allowed day.
        selectedDate.set(startTime.get(Calendar.YEAR), Calendar.JANUARY, 1);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void showDialog(Context context) {
        // A fresh picker is stored in timeTpv on every call; the button handlers read that field
        // when clicked, so they act on the picker currently shown.
        timeTpv = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Remembering the confirmed date makes the next showDialog open on it instead of
                // the range start.
                selectedDate.setTime(date);
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(date.getTime());
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startTime, Calendar.getInstance())//开始和截止时间
                .setLayoutRes(R.layout.dialog_select_date, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        ViewUtils.setOnClickListener(v.findViewById(R.id.tv_select_date_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timeTpv.dismiss();
                            }
                        });
                        ViewUtils.setOnClickListener(v.findViewById(R.id.tv_select_date_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData pushes the wheel value through onTimeSelect before
                                // the dialog closes; cancel only dismisses, so selectedDate and
                                // the listener are untouched.
                                timeTpv.returnData();
                                timeTpv.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})//显示   年 月 日  不显示 时 分 秒
                .setContentTextSize(19)
                .setDividerColor(AppUtils.getIdColor(R.color.colorEEEEEE))
                .setTextColorCenter(AppUtils.getIdColor(R.color.color333333))
                .build();
        timeTpv.show();
    }

    public interface OnSelectedListener {
        /**
         * Milliseconds since the epoch, as returned by Date.getTime.
         */
        void onSelected(long time);
    }
}
