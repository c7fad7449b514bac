/*
 * Fills each featured-article row on the home screen with title, author and time text. It then
 * loads the article's thumbnail into a rounded image view.
 */
package com.ralratro.app.patriarch.ui.adapter;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.HomeBean;

/**
 * 首页 精选文章适配器
 */
public class ArticleAdapter extends BaseQuickAdapter<HomeBean.DataBean.ArticleBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_home_selected_article;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, HomeBean.DataBean.ArticleBean bean, int position) {
        holder.setText(R.id.tv_home_selected_article_title, bean.getTitle())
                .setText(R.id.tv_home_selected_article_author, bean.getAuthor())
                .setText(R.id.tv_home_selected_article_time, bean.getTrantime());

        CircleCornerImageView thumbIv = holder.getView(R.id.iv_home_selected_article_img);
        // The thumbnail URL goes to GlideUtils.load with the home_default drawable and the target
        // view. Rows are recycled, so every bind loads the image again and replaces what the view
        // last showed.
        GlideUtils.load(bean.getThumb(), R.drawable.home_default, thumbIv);
    }
}
