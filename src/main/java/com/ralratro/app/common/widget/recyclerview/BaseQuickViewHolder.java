/*
 * Item ViewHolder whose getView finds a child by id once and caches it in a SparseArray, so later
 * calls for the same id skip findViewById. Every setter goes through getView and returns this, so
 * a caller can chain several updates on one row. Image loads are handed to GlideUtils together
 * with the cached view.
 */
package com.ralratro.app.common.widget.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.utils.GlideUtils;

/**
 * 通用 ViewHolder：按 id 缓存子 View，设置方法可链式调用
 */
public class BaseQuickViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id, and kept across rebinds because the holder keeps the same itemView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseQuickViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        // A null here means the id was never looked up or findViewById found nothing; in both
        // cases the lookup is tried again.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) view;
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass; an id that is not in the
     * row gives null and a NullPointerException.
     */
    public BaseQuickViewHolder setText(@IdRes int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseQuickViewHolder setTextColor(@IdRes int id, @ColorInt int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    /**
     * true 显示，false 隐藏（GONE）
     */
    public BaseQuickViewHolder setVisible(@IdRes int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only VISIBLE counts; both INVISIBLE and GONE return false.
     */
    public boolean isVisible(@IdRes int id) {
        return getView(id).getVisibility() == View.VISIBLE;
    }

    public BaseQuickViewHolder setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public BaseQuickViewHolder loadImg(@IdRes int id, String url) {
        // The three loadImg overloads pass a URL, a URL with a placeholder drawable, or a local
        // drawable resource to GlideUtils.
        GlideUtils.load(url, getView(id));
        return this;
    }

    public BaseQuickViewHolder loadImg(@IdRes int id, String url, @DrawableRes int placeholder) {
        GlideUtils.load(url, placeholder, getView(id));
        return this;
    }

    public BaseQuickViewHolder loadImg(@IdRes int id, @DrawableRes int resId) {
        GlideUtils.load(resId, getView(id));
        return this;
    }
}
