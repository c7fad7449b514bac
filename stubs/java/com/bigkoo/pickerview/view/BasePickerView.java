/*
 * Stand-in for Android-PickerView (not served by any registry here): the bottom dialog that
 * holds a picker's wheels.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * 底部弹窗：一排 NumberPicker 滚轮。有自定义布局时，滚轮在其上方，布局交给 CustomListener；
 * 否则滚轮上方是“取消 / 确定”栏，确定即 returnData() 并关闭。
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    private final LinearLayout wheelsLl;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        LinearLayout rootLl = new LinearLayout(context);
        rootLl.setOrientation(LinearLayout.VERTICAL);
        rootLl.setBackgroundColor(options.bgColor);
        wheelsLl = new LinearLayout(context);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, rootLl, false);
            rootLl.addView(wheelsLl);
            rootLl.addView(custom);
            options.customListener.customLayout(custom);
        } else {
            LinearLayout barLl = new LinearLayout(context);
            barLl.setBackgroundColor(options.titleBgColor);
            barLl.addView(barButton(options.cancelText, options.cancelColor, v -> dismiss()));
            barLl.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            barLl.addView(barButton(options.submitText, options.submitColor, v -> {
                returnData();
                dismiss();
            }));
            rootLl.addView(barLl);
            rootLl.addView(wheelsLl);
        }
        // Always a bottom Dialog here; by default the library adds the picker to the activity's
        // decor view and uses a dialog only in dialog mode.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootLl);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(options.bgColor));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView barButton(String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(options.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(options.textSizeSubCal);
        int padding = (int) (15 * options.context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding * 2 / 3, padding, padding * 2 / 3);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * 加一个滚轮；字色、字号在 API 29 起才能设置。
     */
    protected NumberPicker addWheel() {
        // NumberPicker wraps from its last value to its first once the range exceeds the visible
        // rows, so these wheels loop; the library's wheels loop only after setCyclic(true).
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    options.context.getResources().getDisplayMetrics()));
        }
        wheelsLl.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * 把当前选中项报给监听。
     */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
