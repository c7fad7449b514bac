/*
 * Fills one row of the user's experts with avatar, name, job, place and a service count built from
 * the medical_expert_server_num string.
 */
package com.ralratro.app.patriarch.ui.adapter;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.MyExpertBean;

/**
 * 我的专家适配器
 */
public class MyExpertAdapter extends BaseQuickAdapter<MyExpertBean.DataBean> {

    @Override
    protected void convert(BaseQuickViewHolder holder, MyExpertBean.DataBean bean, int position) {
        //类型1医生，2老师
        int defaultImg = bean.getOrder_type() == 2 ? R.drawable.default_teacher : R.drawable.default_doctor;
        // Only getOrder_type() equal to 2 selects the teacher placeholder; 1 and every other value
        // fall back to the doctor placeholder, which is passed as the placeholder image for the
        // avatar load.
        holder.loadImg(R.id.iv_adapter_my_expert_thumb, bean.getAvator(), defaultImg)
                .setText(R.id.tv_adapter_my_expert_name, bean.getName())
                .setText(R.id.tv_adapter_my_expert_technical, bean.getJob())
                .setText(R.id.tv_adapter_my_expert_depart, bean.getPlace())
                .setText(R.id.tv_adapter_my_expert_service_num, AppUtils.getIdString(R.string.medical_expert_server_num, bean.getPerson_num()));
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_my_expert;
    }

}
