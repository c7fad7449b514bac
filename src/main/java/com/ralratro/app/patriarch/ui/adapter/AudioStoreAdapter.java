/*
 * Shows audio categories in the interaction layout. Each row gets a thumbnail with default_video
 * as its fallback, the category name, and a count formatted through the watch_count string
 * resource.
 */
package com.ralratro.app.patriarch.ui.adapter;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.InteractionTypeBean;

public class AudioStoreAdapter extends BaseQuickAdapter<InteractionTypeBean.DataBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_interaction;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, InteractionTypeBean.DataBean bean, int position) {
        // The watch count goes to AppUtils.getIdString with the watch_count id, so that resource
        // must take a matching format argument.
        holder.loadImg(R.id.iv_adapter_interaction_thumb, bean.getImage(), R.drawable.default_video)
                .setText(R.id.tv_adapter_interaction_title, bean.getCategoryName())
                .setText(R.id.tv_adapter_interaction_count, AppUtils.getIdString(R.string.watch_count, bean.getWatchCount()));
    }

}
