package com.ralratro.app.common.widget.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用 RecyclerView 适配器：子类给出 layoutId 和 convert（绑定数据）
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseQuickViewHolder> {

    private final List<T> data = new ArrayList<>();
    protected OnItemClickListener<T> onItemClickListener;

    /**
     * @param viewType the value of {@link #getItemViewType(int)} (0 unless overridden)
     */
    @LayoutRes
    protected abstract int layoutId(int viewType);

    protected abstract void convert(BaseQuickViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BaseQuickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseQuickViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId(viewType), parent, false));
    }

    /**
     * The row click goes to the item listener; it is bound before convert, so convert may replace
     * it.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseQuickViewHolder holder, final int position) {
        final T item = getItem(position);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, item, position);
        });
        convert(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Null for a position the list does not have (it may have become shorter since).
     */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Replaces all rows; null clears them.
     */
    public void update(Collection<? extends T> items) {
        data.clear();
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends rows; null adds nothing.
     */
    public void add(Collection<? extends T> items) {
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void setItem(int position, T item) {
        data.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * Rebinds every row, since later rows keep their bound positions.
     */
    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }
}
