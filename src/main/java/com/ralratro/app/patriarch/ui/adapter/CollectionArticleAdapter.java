/*
 * Lists saved articles with their title, author, time and thumbnail. Each row offers two actions.
 * A cancel-collect button reports the article's aid and position to OnCancelCollectClickListener.
 * A tap on the thumbnail's parent container goes to the base adapter's item click listener.
 */
package com.ralratro.app.patriarch.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.CollectionArticleBean;

public class CollectionArticleAdapter extends BaseQuickAdapter<CollectionArticleBean.DataBean> {

    /**
     * Null until it is set; cancel taps are ignored while it is null.
     */
    private OnCancelCollectClickListener onCancelCollectClickListener;

    public void setOnCancelCollectClickListener(OnCancelCollectClickListener onCancelCollectClickListener) {
        this.onCancelCollectClickListener = onCancelCollectClickListener;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_my_collection;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, final CollectionArticleBean.DataBean item, final int position) {
        holder.setText(R.id.tv_adapter_my_collection_title, item.getTitle())
                .setText(R.id.tv_adapter_my_collection_author, item.getAuthor())
                .setText(R.id.tv_adapter_my_collection_time, item.getCreate_at())
                .loadImg(R.id.iv_adapter_my_collection_thumb, item.getThumb());

        //取消收藏
        holder.setOnClickListener(R.id.tv_adapter_my_collection_cancel_collect, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCancelCollectClickListener != null) {
                    // Passes the article's aid and the bound position, not the whole item, to the
                    // listener.
                    onCancelCollectClickListener.onCancelCollect(item.getAid(), position);
                }
            }
        });

        //文章详情
        View thumbIv = holder.getView(R.id.iv_adapter_my_collection_thumb);
        // The thumbnail's direct parent serves as the clickable row area, so changing the layout
        // nesting changes which area opens the article.
        View container = (View) thumbIv.getParent();
        ViewUtils.setOnClickListener(container, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, item, position);
                }
            }
        });
    }


    /**
     * Receives the article aid and the row position captured when the row was bound.
     */
    public interface OnCancelCollectClickListener {
        void onCancelCollect(int aid, int position);
    }

}
