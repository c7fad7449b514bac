/*
 * Extends RecyclerView with a vertical LinearLayoutManager fallback and an optional empty-state
 * view. setAdapter moves one shared AdapterDataObserver from the old adapter to the new one. Each
 * data callback, setAdapter and setEmptyView call checkEmpty, which swaps visibility between this
 * list and the empty view. Nothing is toggled until setEmptyView has supplied a non-null view.
 */
package com.ralratro.app.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView，布局管理器取自 XML（app:layoutManager 等，缺省为竖直线性）；可设空数据提示 View
 */
public class BaseQuickRecyclerView extends RecyclerView {

    /**
     * Null until setEmptyView is called; while it is null, checkEmpty returns at once and this
     * view's own visibility is left untouched.
     */
    private View emptyView;

    /**
     * Only full changes, inserts and removals are handled; range updates and moves keep the item
     * count the same, so checkEmpty would change nothing for them.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public BaseQuickRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseQuickRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseQuickRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super has applied any layoutManager named in the XML attributes, so the
        // linear fallback is used only when none was given.
        if (getLayoutManager() == null) setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering first stops a replaced adapter from still driving this view's empty state.
        if (old != null) old.unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        // Also runs when adapter is null, which counts as empty.
        checkEmpty();
    }

    /**
     * The empty view shows, and this list hides, while the adapter has no rows.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView == null) return;
        // Example: no adapter, or an adapter with 0 items, shows the empty view and sets the list
        // to GONE; 3 items do the reverse.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
