/*
 * Stand-in for Android-PickerView (not served by any registry here): picks a date and time
 * within a range.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 时间选择：年 月 日 时 分 秒 六个滚轮按 type 显示；年、月、日限制在起止日期内。
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start, end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : new GregorianCalendar(1900, Calendar.JANUARY, 1);
        end = options.endDate != null ? options.endDate : new GregorianCalendar(2100, Calendar.DECEMBER, 31);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        int[] max = {end.get(Calendar.YEAR), 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            wheels[i] = addWheel();
            wheels[i].setMaxValue(max[i]);
            wheels[i].setMinValue(i == 0 ? start.get(Calendar.YEAR) : i < 3 ? 1 : 0);
            wheels[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> limit());
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> limit());
        limit();
    }

    /**
     * 按所选年月限定月、日的范围。
     */
    private void limit() {
        int year = wheels[0].getValue();
        boolean atStart = year == start.get(Calendar.YEAR);
        boolean atEnd = year == end.get(Calendar.YEAR);
        setRange(wheels[1], atStart ? start.get(Calendar.MONTH) + 1 : 1, atEnd ? end.get(Calendar.MONTH) + 1 : 12);
        int month = wheels[1].getValue();
        atStart &= month == start.get(Calendar.MONTH) + 1;
        atEnd &= month == end.get(Calendar.MONTH) + 1;
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(wheels[2], atStart ? start.get(Calendar.DAY_OF_MONTH) : 1, atEnd ? end.get(Calendar.DAY_OF_MONTH) : days);
    }

    private static void setRange(NumberPicker wheel, int min, int max) {
        int value = wheel.getValue();
        wheel.setMinValue(Math.min(min, wheel.getMinValue()));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }

    @Override
    public void returnData() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        // As in OptionsPickerView, the library passes the clicked view here, if any; this stub
        // always passes null.
        options.timeSelectListener.onTimeSelect(picked.getTime(), null);
    }
}
