/*
 * Forwards each scroll-position change of the AndroidX nested scroll view to one optional
 * listener, once the base class has processed it. The view scrolls vertically and works with
 * nested scrolling parents and children; the setter installs or, with null, removes the listener.
 */
package com.ralratro.app.patriarch.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * @describe 嵌套滚动视图
 */
public class ListenerNestedScrollView extends NestedScrollView {
    /**
     * The listener type is this class's own nested interface, so a listener written for another
     * scroll view type cannot be passed here.
     */
    private OnScrollChangedListener onScrollChangedListener;

    public ListenerNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public ListenerNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // The offsets are passed on unchanged as new and old x and y positions in pixels; for
            // this vertical view, t and oldt carry the movement.
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
