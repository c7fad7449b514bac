/*
 * Shows interaction entries as a numbered audio list. Each row gets a one-based index, the title,
 * the listen count and the duration.
 */
package com.ralratro.app.patriarch.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.InteractionBean;

public class AudioListAdapter extends BaseQuickAdapter<InteractionBean.DataBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_audio_list;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, InteractionBean.DataBean bean, int position) {
        // position is zero-based, so the first row reads 1 and the tenth reads 10. The count is an
        // int and is turned into text with String.valueOf.
        holder.setText(R.id.tv_adapter_audio_list_index, String.valueOf(position + 1))
                .setText(R.id.tv_adapter_audio_list_title, bean.getTitle())
                .setText(R.id.tv_adapter_audio_list_listen_count, String.valueOf(bean.getWatchCount()))
                .setText(R.id.tv_adapter_audio_list_duration, bean.getDuration());
    }


}
