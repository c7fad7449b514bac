/*
 * Fills one interactive-class row with a thumbnail that falls back to a video placeholder, the
 * title, and a watch count formatted through the watch_count string resource.
 */
package com.ralratro.app.patriarch.ui.adapter;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.InteractionBean;

/**
 * 儿童互动课堂适配器
 */

public class InteractionAdapter extends BaseQuickAdapter<InteractionBean.DataBean> {

    @Override
    protected void convert(BaseQuickViewHolder holder, InteractionBean.DataBean bean, int position) {
        holder.loadImg(R.id.iv_adapter_interaction_thumb, bean.getImage(), R.drawable.default_video)
                .setText(R.id.tv_adapter_interaction_title, bean.getTitle())
                //观看次数
                .setText(R.id.tv_adapter_interaction_count, AppUtils.getIdString(R.string.watch_count, bean.getWatchCount()));
    }

    /**
     * Every row uses the one adapter_interaction layout, whatever the view type.
     */
    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_interaction;
    }
}
