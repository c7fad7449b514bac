/*
 * A view pager whose swiping can be switched off. While the flag is false, both touch hooks return
 * false without calling the base class, so the pager neither takes gestures from its children nor
 * turns pages by dragging.
 */
package com.ralratro.app.patriarch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * @describe 滚动视图分页器
 */
public class ScrollViewPager extends ViewPager {

    /**
     * Swiping is off by default until setCanScroll(true) is called.
     */
    private boolean isCanScroll = false;

    public ScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public ScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while swiping is disabled the base pager never receives the
        // event and starts no drag from it.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
