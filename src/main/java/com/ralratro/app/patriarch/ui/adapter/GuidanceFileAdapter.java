/*
 * Shows guidance records grouped by year. Each outer row sets the year text and builds a new inner
 * GuidanceFileItemAdapter over that year's entries. A tap on an entry is passed, as the entry
 * alone, to the listener set through setOnGuidanceFileItemClickListener. Inner rows draw a
 * timeline marker whose line is inset at the top of the first entry and at the bottom of the last.
 * The marker's icon and background follow the guidance type.
 */
package com.ralratro.app.patriarch.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.GuidanceFileBean;

/**
 * 指导档案适配器
 */
public class GuidanceFileAdapter extends BaseQuickAdapter<GuidanceFileBean.DataBean> {
    /**
     * Stays null until set; inner taps are dropped while it is null.
     */
    private OnGuidanceFileItemClickListener onGuidanceFileItemClickListener;

    public void setOnGuidanceFileItemClickListener(OnGuidanceFileItemClickListener onGuidanceFileItemClickListener) {
        this.onGuidanceFileItemClickListener = onGuidanceFileItemClickListener;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, GuidanceFileBean.DataBean bean, int position) {
        holder.setText(R.id.tv_adapter_guidance_file_year, String.valueOf(bean.getYear()));
        BaseQuickRecyclerView rv = holder.getView(R.id.rv_adapter_guidance_file_item);
        GuidanceFileItemAdapter adapter = new GuidanceFileItemAdapter();
        rv.setAdapter(adapter);

        adapter.update(bean.getList());

        // The outer adapter's own onItemClickListener is not called for entry taps; only the
        // guidance file listener receives them.
        adapter.setOnItemClickListener(new OnItemClickListener<GuidanceFileBean.DataBean.ListBean>() {
            @Override
            public void onItemClick(View view, GuidanceFileBean.DataBean.ListBean dataBean, int position) {
                if (onGuidanceFileItemClickListener != null) {
                    onGuidanceFileItemClickListener.itemClick(dataBean);
                }

            }
        });
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_guidance_file;
    }

    public interface OnGuidanceFileItemClickListener {
        void itemClick(GuidanceFileBean.DataBean.ListBean dataBean);
    }

    /**
     * Static nested class, so it holds no reference to the outer adapter; its clicks are wired up
     * from the outer convert.
     */
    static class GuidanceFileItemAdapter extends BaseQuickAdapter<GuidanceFileBean.DataBean.ListBean> {

        @Override
        protected void convert(BaseQuickViewHolder holder, GuidanceFileBean.DataBean.ListBean bean, int position) {
            holder.setText(R.id.tv_guidance_file_item_date, bean.getData())
                    .setText(R.id.tv_guidance_file_item_title, bean.getMessage());
            View line = holder.getView(R.id.line_guidance_file_item_tip);
            LinearLayout ll = holder.getView(R.id.ll_guidance_file_item_bg);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) line.getLayoutParams();
            // The first entry's line gets a 23dp top inset and the last entry's line a 23dp bottom
            // inset. With a single entry only the first branch runs, so it gets just the top
            // inset.
            if (position == 0) {
                layoutParams.setMargins(0, AppUtils.getIdDimenOfPx(R.dimen.dp23), 0, 0);
            } else if (position == getItemCount() - 1) {
                layoutParams.setMargins(0, 0, 0, AppUtils.getIdDimenOfPx(R.dimen.dp23));
            }
            line.setLayoutParams(layoutParams);
            //指导类型  1、医生指导2、幼教指导
            if (bean.getType() == 1) {
                holder.loadImg(R.id.iv_guidance_file_item_tip, R.drawable.guidance_file_doctor);
                ll.setBackgroundResource(R.drawable.guidance_file_doctor_bg);
            } else if (bean.getType() == 2) {
                holder.loadImg(R.id.iv_guidance_file_item_tip, R.drawable.guidance_file_education);
                ll.setBackgroundResource(R.drawable.guidance_file_education_bg);
            }

        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_guidance_file_item;
        }
    }
}
