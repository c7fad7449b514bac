/*
 * Binds guideline video items into the shared interaction row layout and shows each item's image,
 * with a video placeholder, and its title.
 */
package com.ralratro.app.patriarch.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ScreenGuidelineBean;

public class ScreenGuidelineVideoAdapter extends BaseQuickAdapter<ScreenGuidelineBean.DataBean.VideoListBean> {
    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_interaction;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, ScreenGuidelineBean.DataBean.VideoListBean item, int position) {
        // The layout's count view is always hidden for this list.
        holder.loadImg(R.id.iv_adapter_interaction_thumb, item.getImage(), R.drawable.default_video)
                .setText(R.id.tv_adapter_interaction_title, item.getTitle())
                .setVisible(R.id.tv_adapter_interaction_count, false);
    }
}
