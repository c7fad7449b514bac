/*
 * Forwards each scroll-position change of this horizontal scroll view to one optional listener,
 * after the base class has handled it. Passing null to the setter stops the callbacks.
 */
package com.ralratro.app.patriarch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * @describe 监听水平滚动视图
 */
public class ListenerHorizontalScrollView extends HorizontalScrollView {
    /**
     * Only one listener is kept; a later setter call replaces the earlier one.
     */
    private OnScrollChangedListener onScrollChangedListener;

    public ListenerHorizontalScrollView(Context context) {
        super(context);
    }

    public ListenerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first, so the listener is called only after the view has
        // processed the new offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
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
