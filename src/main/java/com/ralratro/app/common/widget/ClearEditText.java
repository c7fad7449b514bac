/*
 * An edit text that shows a clear icon at its end while it is focused and holds text, and empties
 * itself when that icon is tapped. The focus listener and a text watcher both recompute the icon's
 * visibility and then forward the event to optional outside listeners. Callers must therefore
 * register through setOnInputFocusChangeListener and setOnTextChangedListener rather than replace
 * the view's own focus listener. The icon sits in the right compound-drawable slot, and
 * onTouchEvent tests that slot to detect a tap on it.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框：获得焦点且有内容时在右侧显示清除图标，点击清空
 */
public class ClearEditText extends AppCompatEditText {

    private final Drawable clearDrawable;
    private OnTextChangedListener onTextChangedListener;
    private OnFocusChangeListener onInputFocusChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is sized to 1.2 times the text size, e.g. 40 px text gives a 48 px square.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        // Starts hidden because a new view has neither focus nor text.
        setClearIconVisible(false);
        // This view's own focus listener drives the icon; outside listeners go through
        // setOnInputFocusChangeListener.
        super.setOnFocusChangeListener((v, hasFocus) -> {
            setClearIconVisible(hasFocus && length() > 0);
            if (onInputFocusChangeListener != null) onInputFocusChangeListener.onFocusChange(v, hasFocus);
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
                if (onTextChangedListener != null) onTextChangedListener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public void setOnInputFocusChangeListener(OnFocusChangeListener onInputFocusChangeListener) {
        this.onInputFocusChangeListener = onInputFocusChangeListener;
    }

    @Override
    public void setFilters(InputFilter... filters) {
        super.setFilters(filters);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right compound drawable, which setClearIconVisible fills only while the
        // icon is shown.
        Drawable end = getCompoundDrawables()[2];
        // The tap counts when released horizontally between the edge of the total right padding,
        // which includes the drawable, and the plain right padding, i.e. over the drawable's
        // column.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            // Emptying the text runs the watcher, which hides the icon again because the length is
            // now 0.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right drawable is swapped and the other three are kept; setCompoundDrawables
        // relies on the bounds set in the constructor.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence text, int start, int before, int count);
    }
}
