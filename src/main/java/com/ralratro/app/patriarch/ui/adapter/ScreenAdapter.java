/*
 * Shows filter categories in one of two layouts: the main layout with image and name, or the child
 * layout with name only. Which one is chosen depends on a single adapter-wide field, not on each
 * item.
 */
package com.ralratro.app.patriarch.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ScreenBean;

/**
 * 筛选适配器（注意：此适配器不适合频繁更换类型的使用场景，因为切换类型数据需要同步更新 {@link #viewType}值，否则会造成混乱）
 */
public class ScreenAdapter extends BaseQuickAdapter<ScreenBean.DataBean> {

    public static final int VIEWTYPE_MAIN = 257;
    public static final int VIEWTYPE_CHILD = 258;

    private int viewType = VIEWTYPE_MAIN;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    protected int layoutId(int viewType) {
        return viewType == VIEWTYPE_MAIN ? R.layout.adapter_screen_main : R.layout.adapter_screen_child;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, ScreenBean.DataBean item, int position) {
        // This branches on the field and not on the holder's layout, so the field must still match
        // the layout the holder was created with.
        if (viewType == VIEWTYPE_MAIN) {
            holder.loadImg(R.id.iv_adapter_screen_main, item.getImageUrl())
                    .setText(R.id.tv_adapter_screen_main, item.getCategoryName());
        } else {
            holder.setText(R.id.tv_adapter_screen_child, item.getCategoryName());
        }
    }
}
