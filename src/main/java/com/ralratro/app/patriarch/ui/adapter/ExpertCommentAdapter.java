/*
 * Fills one evaluation row: the parent's avatar loaded through GlideUtils with a parent
 * placeholder, a star rating, the parent name, the evaluation text and its creation time as
 * delivered.
 */
package com.ralratro.app.patriarch.ui.adapter;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.RatingBar;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ExpertCommentBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * 专家评价
 */

public class ExpertCommentAdapter extends BaseQuickAdapter<ExpertCommentBean.DataBean> {

    @Override
    protected void convert(BaseQuickViewHolder holder, ExpertCommentBean.DataBean bean, int position) {
        QMUIRadiusImageView headerImg = holder.getView(R.id.iv_adapter_expert_comment_header_img);
        GlideUtils.load(bean.getAvator(), R.drawable.default_parent, headerImg);

        // The star value goes to the app's own RatingBar widget through setStar, not to the
        // platform RatingBar.
        RatingBar ratingBar = holder.getView(R.id.rb_adapter_expert_comment_score);
        ratingBar.setStar(bean.getStar());
        holder.setText(R.id.tv_adapter_expert_comment_name, bean.getParentName())
                .setText(R.id.tv_adapter_expert_comment, bean.getEvaluateContent())
                .setText(R.id.tv_adapter_expert_comment_time, bean.getCreateTime());
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_expert_comment;
    }
}
