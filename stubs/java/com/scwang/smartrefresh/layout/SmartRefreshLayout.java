/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry here): a layout around one
 * content view that refreshes when pulled down at the top and loads more when pulled up at the
 * bottom.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新、上拉加载布局：内容拖过阈值（60dp）松手即回调监听，并停在头部/尾部的进度条处，
 * 直到 finishRefresh / finishLoadMore。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int threshold;
    private View content;
    private ProgressBar headerPb, footerPb;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    /*0 空闲，1 下拉中，-1 上拉中，2 刷新中，-2 加载中*/
    private int state;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The library accepts up to three children (header, content, footer) in XML; this stub
        // always treats the first child as the content.
        content = getChildAt(0);
        headerPb = addIndicator(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footerPb = addIndicator(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addIndicator(int gravity) {
        ProgressBar pb = new ProgressBar(getContext());
        int size = threshold * 2 / 3;
        LayoutParams lp = new LayoutParams(size, size, gravity);
        lp.topMargin = lp.bottomMargin = (threshold - size) / 2;
        pb.setVisibility(GONE);
        addView(pb, lp);
        return pb;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkStart(ev);
    }

    /**
     * 记下按下位置；在顶部下拉或在底部上拉超过 touchSlop 时开始拖动并返回 true。
     */
    private boolean checkStart(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == 0) {
            float dy = ev.getY() - downY;
            // The library lets the content be pulled down even with no refresh listener set; here
            // a pull-down starts only when one is set.
            if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
                state = 1;
            } else if (dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1)) {
                state = -1;
            }
            if (state != 0) {
                downY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != 1 && state != -1) {
            return checkStart(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        float offset = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset = state == 1 ? Math.max(0, Math.min(offset, threshold * 2))
                        : Math.min(0, Math.max(offset, -threshold * 2));
                content.setTranslationY(offset);
                (state == 1 ? headerPb : footerPb).setVisibility(Math.abs(offset) >= threshold ? VISIBLE : GONE);
                break;
            case MotionEvent.ACTION_UP:
                if (state == 1 && offset >= threshold) {
                    state = 2;
                    content.setTranslationY(threshold);
                    refreshListener.onRefresh(this);
                } else if (state == -1 && offset <= -threshold) {
                    state = -2;
                    content.setTranslationY(-threshold);
                    loadMoreListener.onLoadMore(this);
                } else {
                    reset();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The library by default also loads more on its own when the list is scrolled to the bottom;
     * this stub loads more only after a pull-up.
     */
    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null;
    }

    /**
     * Snaps the content back at once; the library animates it back.
     */
    private void reset() {
        state = 0;
        content.setTranslationY(0);
        headerPb.setVisibility(GONE);
        footerPb.setVisibility(GONE);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == 2) {
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == -2) {
            reset();
        }
        return this;
    }
}
