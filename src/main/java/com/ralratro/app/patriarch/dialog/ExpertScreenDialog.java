/*
 * Shows a popup list of filter options and highlights the chosen one. Build it through
 * createFactory or Builder.create, which construct the popup and then push the width, option list,
 * highlight colour and listener into it. Tapping a row moves the highlight from the old row to the
 * new one, reports the option's id and content to the listener, and closes the popup.
 * selectedIndex is shared between the click handler and the adapter's convert, which reads it to
 * decide each row's colours.
 */
package com.ralratro.app.patriarch.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.ralratro.app.common.base.BasePopupWindow;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家筛选Dialog
 */
public class ExpertScreenDialog extends BasePopupWindow {

    private BaseQuickRecyclerView screenListRv;
    private ExpertScreenAdapter expertScreenAdapter;
    /**
     * Holds the same list reference passed to setScreenList, not a copy.
     */
    private List<ExpertScreenBean> mainList = new ArrayList<>();
    @ColorInt
    private int selectedColor;
    /**
     * Starts at 0, so the first option is highlighted before any tap.
     */
    private int selectedIndex = 0;
    private OnExpertScreenListClickListener onExpertScreenListClickListener;

    private ExpertScreenDialog(Context context) {
        super(context);
    }

    /**
     * Shorthand for chaining every Builder setter and then calling create. The given list is
     * copied into the builder's own list.
     */
    public static ExpertScreenDialog createFactory(Context context,
                                                   List<ExpertScreenBean> expertScreenBeanList,
                                                   int dialogWidth,
                                                   @ColorInt int selectedColor,
                                                   OnExpertScreenListClickListener onExpertScreenListClickListener) {
        return new Builder()
                .setData(expertScreenBeanList)
                .setDialogWidth(dialogWidth)
                .setSelectedColor(selectedColor)
                .setOnExpertScreenListClickListener(onExpertScreenListClickListener)
                .create(context);
    }

    @Override
    protected void initView(View contentView) {
        screenListRv = findViewById(R.id.rv_dialog_expert_screen);
        expertScreenAdapter = new ExpertScreenAdapter();
        screenListRv.setAdapter(expertScreenAdapter);
        expertScreenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ExpertScreenBean>() {
            @Override
            public void onItemClick(View v, ExpertScreenBean item, int position) {
                // The old index is kept so that row can be redrawn without its highlight. The
                // guard skips that redraw when the old index is -1.
                int lastSelectedIndex = selectedIndex;
                selectedIndex = position;
                if (lastSelectedIndex != -1) expertScreenAdapter.notifyItemChanged(lastSelectedIndex);
                expertScreenAdapter.notifyItemChanged(selectedIndex);

                if (onExpertScreenListClickListener != null) {
                    onExpertScreenListClickListener.onItemClick(
                            item.getId(),
                            item.getContent());
                }
                // The popup closes after every tap, including a tap on the row that is already
                // selected.
                dismiss();
            }
        });
    }

    /**
     * Swaps in the list and redraws it. Because this uses expertScreenAdapter, it only works after
     * initView has created the adapter.
     */
    public void setScreenList(List<ExpertScreenBean> screenList) {
        mainList = screenList;
        expertScreenAdapter.update(mainList);
    }

    public void setBgColor(@ColorInt int color) {
        screenListRv.setBackgroundColor(color);
    }

    public void setDialogWidth(int width) {
        setWidth(width);
    }

    /**
     * Only stores the colour. Rows pick it up the next time convert binds them.
     */
    public void setSelectedColor(@ColorInt int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setOnExpertScreenListClickListener(OnExpertScreenListClickListener onExpertScreenListClickListener) {
        this.onExpertScreenListClickListener = onExpertScreenListClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_expert_screen;
    }

    public interface OnExpertScreenListClickListener {
        /**
         * Called with the tapped option's id and content, before the popup dismisses itself.
         */
        void onItemClick(int id, String content);
    }

    /**
     * 专家列表适配器
     */
    private class ExpertScreenAdapter extends BaseQuickAdapter<ExpertScreenBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_dialog_expert_screen;
        }

        /**
         * The selected row gets white text on selectedColor. Every other row gets dark text on a
         * transparent background, so a redrawn row loses its old highlight.
         */
        @Override
        protected void convert(BaseQuickViewHolder holder, ExpertScreenBean item, int position) {
            holder.setText(R.id.tv_adapter_dialog_expert_screen, item.getContent());
            TextView tv = holder.getView(R.id.tv_adapter_dialog_expert_screen);
            if (position == selectedIndex) {
                tv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
                tv.setBackgroundColor(selectedColor);
            } else {
                tv.setTextColor(AppUtils.getIdColor(R.color.color333333));
                tv.setBackgroundColor(AppUtils.getIdColor(R.color.color00000000));
            }
        }
    }

    /**
     * 专家列表Bean
     */
    public static class ExpertScreenBean {
        private int id;
        private String content;

        public ExpertScreenBean(int id, String content) {
            this.id = id;
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class Builder {

        /**
         * setData appends to this list, so repeated calls add up instead of replacing earlier
         * options.
         */
        private List<ExpertScreenBean> screenList = new ArrayList<>();
        private int dialogWidth;
        @ColorInt
        private int selectedColor;
        private OnExpertScreenListClickListener onExpertScreenListClickListener;

        public Builder setDialogWidth(int dialogWidth) {
            this.dialogWidth = dialogWidth;
            return this;
        }

        public Builder setData(List<ExpertScreenBean> expertScreenBeanList) {
            screenList.addAll(expertScreenBeanList);
            return this;
        }

        public Builder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public Builder setOnExpertScreenListClickListener(OnExpertScreenListClickListener onExpertScreenListClickListener) {
            this.onExpertScreenListClickListener = onExpertScreenListClickListener;
            return this;
        }

        /**
         * Creates the popup and applies width, list, colour and listener in that order. The colour
         * is set after the list, and it still takes effect because rows read it when they are
         * bound.
         */
        public ExpertScreenDialog create(Context context) {
            ExpertScreenDialog expertScreenDialog = new ExpertScreenDialog(context);
            expertScreenDialog.setDialogWidth(dialogWidth);
            expertScreenDialog.setScreenList(screenList);
            expertScreenDialog.setSelectedColor(selectedColor);
            expertScreenDialog.setOnExpertScreenListClickListener(onExpertScreenListClickListener);
            return expertScreenDialog;
        }

    }

}
