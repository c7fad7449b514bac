/*
 * Binds each activity message's creation time, title and content into the system-notice row
 * layout, one row per list entry, with no click handling of its own.
 */
package com.ralratro.app.patriarch.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.MessageListBean;

/**
 * 活动消息列表
 */
public class ActivityMessageAdapter extends BaseQuickAdapter<MessageListBean.ListBean> {

    @Override
    protected int layoutId(int type) {
        // Returns the same layout for every view type, so the list has a single row style.
        return R.layout.adapter_system_notice;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, MessageListBean.ListBean bean, final int position) {
        holder.setText(R.id.tv_adapter_system_notice_time, bean.getCreateTime())
                .setText(R.id.tv_adapter_system_notice_title, bean.getTitle())
                .setText(R.id.tv_adapter_system_notice_content, bean.getContent());
    }


}
