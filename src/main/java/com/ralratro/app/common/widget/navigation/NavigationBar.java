/*
 * A horizontal tab bar whose inflated children each stand, by position, for one page of a
 * ViewPager. A click on a child goes through setCurrentItem, which moves the pager when it shows
 * another page. The pager's page-change callback then calls select, which marks one child selected
 * and notifies the listener. Without a pager, or when the page is already shown, select runs
 * directly.
 */
package com.ralratro.app.common.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 底部导航栏：子 View 为布局中声明的 NavigationBarItem，依次对应 ViewPager 的各页；点选项切页，翻页选中对应项
 */
public class NavigationBar extends LinearLayout {

    private ViewPager viewPager;
    private OnItemSelectedListener onItemSelectedListener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation has added the children; children added later get no click handler.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> setCurrentItem(index));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Syncs the selection to the pager's current page without calling the listener.
        for (int i = 0; i < getChildCount(); i++) {
            ((NavigationBarItem) getChildAt(i)).setStatus(i == viewPager.getCurrentItem());
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Switches the pager to the page; when it is already there, only the items are selected
     * again and the listener is called.
     */
    public void setCurrentItem(int index) {
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            // No smooth scroll; the listener fires from onPageSelected rather than here, so it is
            // not called twice.
            viewPager.setCurrentItem(index, false);
        } else {
            select(index);
        }
    }

    private void select(int index) {
        // Every child is cast to NavigationBarItem, so the bar must hold nothing else.
        for (int i = 0; i < getChildCount(); i++) {
            ((NavigationBarItem) getChildAt(i)).setStatus(i == index);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected((NavigationBarItem) getChildAt(index), index);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(NavigationBarItem navigationBarItem, int index);
    }
}
