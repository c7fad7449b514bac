/*
 * Lists growth milestones grouped by year, reusing the guidance file layouts and view ids. Each
 * outer row sets the year text and binds a new inner MilestoneHistoryItemAdapter over that year's
 * entries. A tap on an entry goes, as the entry alone, to the OnHistoryClickListener if one was
 * set. Inner rows show month and name beside a timeline marker.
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
import com.ralratro.app.patriarch.bean.MilestoneHistoryBean;

/**
 * 成长足迹适配器
 */
public class MilestoneHistoryAdapter extends BaseQuickAdapter<MilestoneHistoryBean.DataBean> {
    private OnHistoryClickListener onHistoryClickListener;

    public void setOnHistoryClickListener(OnHistoryClickListener onHistoryClickListener) {
        this.onHistoryClickListener = onHistoryClickListener;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, MilestoneHistoryBean.DataBean bean, int position) {
        holder.setText(R.id.tv_adapter_guidance_file_year, bean.getYear());
        BaseQuickRecyclerView rv = holder.getView(R.id.rv_adapter_guidance_file_item);
        MilestoneHistoryItemAdapter adapter = new MilestoneHistoryItemAdapter();
        rv.setAdapter(adapter);

        adapter.update(bean.getList());

        // The outer onItemClickListener is not involved: only onHistoryClickListener receives
        // entry taps, and they are dropped while it is null.
        adapter.setOnItemClickListener(new OnItemClickListener<MilestoneHistoryBean.DataBean.ListBean>() {
            @Override
            public void onItemClick(View view, MilestoneHistoryBean.DataBean.ListBean dataBean, int position) {
                if (onHistoryClickListener != null) {
                    onHistoryClickListener.onClick(dataBean);
                }
            }
        });
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_guidance_file;
    }

    public interface OnHistoryClickListener {
        void onClick(MilestoneHistoryBean.DataBean.ListBean dataBean);
    }

    /**
     * Static nested class, so it holds no reference to the outer adapter and cannot reach
     * onHistoryClickListener itself; its clicks are wired up from the outer convert.
     */
    static class MilestoneHistoryItemAdapter extends BaseQuickAdapter<MilestoneHistoryBean.DataBean.ListBean> {

        @Override
        protected void convert(BaseQuickViewHolder holder, MilestoneHistoryBean.DataBean.ListBean bean, int position) {
            holder.setText(R.id.tv_guidance_file_item_date, bean.getMonth())
                    .setText(R.id.tv_guidance_file_item_title, bean.getName());
            View line = holder.getView(R.id.line_guidance_file_item_tip);
            LinearLayout ll = holder.getView(R.id.ll_guidance_file_item_bg);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) line.getLayoutParams();
            // The first entry gets a 23dp top inset on the timeline line and the last entry a 23dp
            // bottom inset. A one-entry list takes only the first branch.
            if (position == 0) {
                layoutParams.setMargins(0, AppUtils.getIdDimenOfPx(R.dimen.dp23), 0, 0);
            } else if (position == getItemCount() - 1) {
                layoutParams.setMargins(0, 0, 0, AppUtils.getIdDimenOfPx(R.dimen.dp23));
            }
            line.setLayoutParams(layoutParams);
            // Every entry uses the doctor icon and background; unlike the guidance file list,
            // there is no type check here.
            holder.loadImg(R.id.iv_guidance_file_item_tip, R.drawable.guidance_file_doctor);
            ll.setBackgroundResource(R.drawable.guidance_file_doctor_bg);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_guidance_file_item;
        }
    }

}
