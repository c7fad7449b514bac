/*
 * Shows each comment notice with the teacher's avatar and name, the parent's original comment, the
 * teacher's reply and the creation time, all bound in one chained call.
 */
package com.ralratro.app.patriarch.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.CommentNoticeBean;

public class CommentNoticeAdapter extends BaseQuickAdapter<CommentNoticeBean.ListBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_comment_notice;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, CommentNoticeBean.ListBean bean, int position) {
        // Every view is set on each bind, so a recycled row never keeps the text or image of an
        // earlier notice.
        holder.loadImg(R.id.iv_adapter_comment_notice_header_img, bean.getAvator())
                .setText(R.id.tv_adapter_comment_notice_name, bean.getTeacherName())
                .setText(R.id.tv_adapter_comment_notice_aims_comment, bean.getParentCommentContent())
                .setText(R.id.tv_adapter_comment_notice_comment, bean.getTeacherReplyContent())
                .setText(R.id.tv_adapter_comment_notice_time, bean.getCreateTime());
    }

}
