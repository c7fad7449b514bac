/*
 * Fills one medical expert row in the same way as the education expert list but with a doctor
 * placeholder. It binds name, job and place that hide when empty, an auth badge shown only when
 * getIs_auth() is 2, a two-decimal charge and served/evaluation counts. A new inner SymptomAdapter
 * is built on each bind over the item's symptoms. Tapping a tag reports a tap on the whole expert
 * row, and whether the list is visible sets the price block's top margin.
 */
package com.ralratro.app.patriarch.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.StringUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.MedicalExpertBean;
import com.ralratro.app.patriarch.bean.SymptomBean;

/**
 * 医疗专家适配器
 */

public class MedicalExpertAdapter extends BaseQuickAdapter<MedicalExpertBean.DataBean> {

    @Override
    protected void convert(BaseQuickViewHolder holder, MedicalExpertBean.DataBean item, int position) {

        holder.loadImg(R.id.iv_adapter_medical_expert_header_img, item.getAvator(), R.drawable.default_doctor);
        holder.setText(R.id.tv_adapter_medical_expert_name, item.getName());
        holder.setText(R.id.tv_adapter_medical_expert_technical, item.getJob()).setVisible(R.id.tv_adapter_medical_expert_technical, !TextUtils.isEmpty(item.getJob()));

        holder.setVisible(R.id.iv_adapter_medical_expert_is_auth, 2 == item.getIs_auth());
        holder.setText(R.id.tv_adapter_medical_expert_hospital, item.getPlace()).setVisible(R.id.tv_adapter_medical_expert_hospital, !TextUtils.isEmpty(item.getPlace()));

        BaseQuickRecyclerView rv = holder.getView(R.id.rv_adapter_medical_expert_skill);

        SymptomAdapter symptomAdapter = new SymptomAdapter();
        rv.setAdapter(symptomAdapter);

        symptomAdapter.update(item.getSymptom());

        // The tag's own bean and symptomPosition are ignored; the outer item and position go to
        // the row listener instead.
        symptomAdapter.setOnItemClickListener(new OnItemClickListener<SymptomBean.DataBean>() {
            @Override
            public void onItemClick(View view, SymptomBean.DataBean dataBean, int symptomPosition) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, item, position);
                }
            }
        });

        boolean isShow = symptomAdapter.getItemCount() > 0;
        ViewUtils.setVisible(rv, isShow);
        holder.setText(R.id.tv_adapter_medical_expert_price, AppUtils.getIdString(R.string.medical_expert_price, StringUtils.doubleSave2Decimal(item.getCharge())));
        holder.setText(R.id.tv_adapter_medical_expert_server_num, AppUtils.getIdString(R.string.server_num_evaluation_num, item.getPerson_num(), item.getEvaluationCount()));

        // The price view's grandparent must sit inside a LinearLayout, or the cast throws. It gets
        // an 8dp top margin when there are no tags and 0 otherwise. Setting both values stops a
        // recycled row from carrying over the old margin.
        View targetView = ((View) holder.getView(R.id.tv_adapter_medical_expert_price).getParent().getParent());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        if (!isShow) {
            layoutParams.topMargin = AppUtils.getIdDimenOfPx(R.dimen.dp8);
        } else {
            layoutParams.topMargin = 0;
        }
        targetView.setLayoutParams(layoutParams);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_medical_expert;
    }
}
