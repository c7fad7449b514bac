/*
 * Fills one expert row from an EducationExpertBean.DataBean: avatar with a teacher placeholder,
 * name, job and place, an auth badge, a charge formatted to two decimals and a combined
 * served/evaluation count. Each bind also builds a new inner SymptomAdapter over the item's
 * symptom list. Taps on its tags are sent back to the outer row listener. The price block's top
 * margin depends on whether that tag list is visible.
 */
package com.ralratro.app.patriarch.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.StringUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.EducationExpertBean;

/**
 * 幼儿教育专家适配器
 */

public class EducationExpertAdapter extends BaseQuickAdapter<EducationExpertBean.DataBean> {

    @Override
    protected void convert(BaseQuickViewHolder holder, EducationExpertBean.DataBean item, int position) {

        // The auth badge shows only when getIs_auth() equals 2; every other value hides it. Job
        // and place text is set even when empty, and the matching setVisible call then hides that
        // view.
        holder.loadImg(R.id.iv_adapter_education_expert_header_img, item.getAvator(), R.drawable.default_teacher)
                .setText(R.id.tv_adapter_education_expert_name, item.getName())
                .setText(R.id.tv_adapter_education_expert_technical, item.getJob())
                .setVisible(R.id.tv_adapter_education_expert_technical, !TextUtils.isEmpty(item.getJob()))
                .setVisible(R.id.iv_adapter_education_expert_is_auth, 2 == item.getIs_auth())
                .setText(R.id.tv_adapter_education_expert_hospital, item.getPlace())
                .setVisible(R.id.tv_adapter_education_expert_hospital, !TextUtils.isEmpty(item.getPlace()))
                .setText(R.id.tv_adapter_education_expert_price, AppUtils.getIdString(R.string.medical_expert_price, StringUtils.doubleSave2Decimal(item.getCharge())))
                .setText(R.id.tv_adapter_education_expert_server_num, AppUtils.getIdString(R.string.server_num_evaluation_num, item.getPerson_num(), item.getEvaluationCount()));
        BaseQuickRecyclerView rv = holder.getView(R.id.rv_adapter_education_expert_skill);

        // A new inner adapter is created on every bind, so a recycled row does not keep the
        // previous item's tags.
        SymptomAdapter symptomAdapter = new SymptomAdapter();
        rv.setAdapter(symptomAdapter);

        symptomAdapter.update(item.getSymptom());

        // A tap on any tag is reported as a tap on the whole expert row, passing the outer item
        // and position rather than the tag.
        symptomAdapter.setOnItemClickListener(new OnItemClickListener<EducationExpertBean.DataBean.SymptomBean>() {
            @Override
            public void onItemClick(View view, EducationExpertBean.DataBean.SymptomBean bean, int symptomPosition) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, item, position);
                }
            }
        });
        boolean isShow = symptomAdapter.getItemCount() > 0;
        ViewUtils.setVisible(rv, isShow);

        // The price view's grandparent must sit inside a LinearLayout, or the cast on the next
        // line throws ClassCastException. It gets an 8dp top margin when no tags are shown and 0
        // when they are. Both branches assign the margin because a recycled row keeps the value
        // from its last bind.
        View targetView = ((View) holder.getView(R.id.tv_adapter_education_expert_price).getParent().getParent());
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
        return R.layout.adapter_education_expert;
    }

    private class SymptomAdapter extends BaseQuickAdapter<EducationExpertBean.DataBean.SymptomBean> {

        @Override
        protected void convert(BaseQuickViewHolder holder, EducationExpertBean.DataBean.SymptomBean bean, int position) {
            // Each tag shows only the bean's getAge() text.
            TextView tv = holder.getView(R.id.tv_adapter_symptom);
            tv.setText(bean.getAge());
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_symptom;
        }
    }
}
