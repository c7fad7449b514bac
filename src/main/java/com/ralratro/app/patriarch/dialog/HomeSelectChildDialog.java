/*
 * Shows a popup list of children for choosing one. A tap on a different row moves the text
 * highlight and calls the listener right away, then the popup closes three seconds later. The
 * isClick flag ignores further taps until the popup is dismissed, and the dismiss listener clears
 * it. Row padding and backgrounds depend on whether the list has one child or several.
 */
package com.ralratro.app.patriarch.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralratro.app.common.base.BasePopupWindow;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.HomeBean;

import java.util.List;

/**
 * 首页选择孩子Dialog
 */
public class HomeSelectChildDialog extends BasePopupWindow {

    /**
     * The current row. It starts at 0, so the first child shows as selected.
     */
    private int selectedIndex = 0;
    /**
     * The row to un-highlight on the next tap. It is kept in step with selectedIndex after every
     * accepted tap.
     */
    private int lastSelectedIndex = 0;

    private BaseQuickRecyclerView childRv;
    private ChildAdapter childAdapter;
    private BaseQuickAdapter.OnItemClickListener<HomeBean.DataBean.UserinfoBean> onItemClickListener;
    /**
     * Set on the first accepted tap and cleared only on dismiss. This blocks a second choice
     * during the three-second delay.
     */
    private boolean isClick = false;

    public HomeSelectChildDialog(Context context) {
        super(context);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener<HomeBean.DataBean.UserinfoBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void initView(View contentView) {
        // Touches outside the popup do not close it, so it closes after a choice or when the
        // caller dismisses it.
        setOutsideTouchable(false);

        childRv = contentView.findViewById(R.id.rv_pop_home_selected_child);
        childAdapter = new ChildAdapter();
        childRv.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<HomeBean.DataBean.UserinfoBean>() {
            @Override
            public void onItemClick(View v, HomeBean.DataBean.UserinfoBean item, int position) {
                // A tap on the row that is already selected does nothing: no callback and no
                // dismiss.
                if (selectedIndex == position) return;
                if (isClick) return;
                isClick = true;

                selectedIndex = position;
                // Redraws the old row and then the new row. lastSelectedIndex is updated after
                // both, so the next tap knows which row to clear.
                childAdapter.notifyItemChanged(lastSelectedIndex);
                childAdapter.notifyItemChanged(selectedIndex);
                lastSelectedIndex = selectedIndex;
                // The delayed dismiss is posted on the list view and runs three seconds later. The
                // listener below is called at once, before the popup closes.
                childRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 3000);

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, item, position);
                }
            }
        });

        // Clearing the flag here lets the popup accept a tap again when it is shown next time.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isClick = false;
            }
        });
    }

    /**
     * Replaces the rows. The selected index is not reset, so it still points at the same position
     * in the new list.
     */
    public void update(List<HomeBean.DataBean.UserinfoBean> userinfoBeans) {
        childAdapter.update(userinfoBeans);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_home_selected_child;
    }

    /**
     * 选择孩子适配器
     */
    private class ChildAdapter extends BaseQuickAdapter<HomeBean.DataBean.UserinfoBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_home_selected_child;
        }

        @Override
        protected void convert(BaseQuickViewHolder holder, HomeBean.DataBean.UserinfoBean item, int position) {
            TextView tv = holder.getView(R.id.tv_adapter_home_selected_child);

            // Builds the label as name, a space, then the type. A non-empty class name is appended
            // in full-width parentheses, for example "A B" becomes "A B （C）".
            tv.setText(String.format("%s %s", item.getStudent_name(), item.getClassess_type()));
            if (!TextUtils.isEmpty(item.getClassess_name())) {
                tv.setText(String.format("%s （%s）", tv.getText(), item.getClassess_name()));
            }

            // With one child, the text itself gets the rounded background and the list's
            // background is cleared. With several, the list gets the shared background and the
            // rows get none.
            if (getItemCount() == 1) {
                childRv.setBackground(null);
                tv.setBackgroundResource(R.drawable.shape_dp14_80ffffff);
                tv.setPadding(
                        AppUtils.getIdDimenOfPx(R.dimen.dp14),
                        AppUtils.getIdDimenOfPx(R.dimen.dp3),
                        AppUtils.getIdDimenOfPx(R.dimen.dp14),
                        AppUtils.getIdDimenOfPx(R.dimen.dp3));
            } else {
                childRv.setBackgroundResource(R.drawable.shape_dp4_80ffffff);
                tv.setBackground(null);
                // The first row gets dp15 top and dp7_5 bottom padding, the last row the reverse,
                // and middle rows dp7_5 on both sides.
                if (position == 0) {
                    tv.setPadding(
                            AppUtils.getIdDimenOfPx(R.dimen.dp14),
                            AppUtils.getIdDimenOfPx(R.dimen.dp15),
                            AppUtils.getIdDimenOfPx(R.dimen.dp14),
                            AppUtils.getIdDimenOfPx(R.dimen.dp7_5));
                } else if (position == getItemCount() - 1) {
                    tv.setPadding(
                            AppUtils.getIdDimenOfPx(R.dimen.dp14),
                            AppUtils.getIdDimenOfPx(R.dimen.dp7_5),
                            AppUtils.getIdDimenOfPx(R.dimen.dp14),
                            AppUtils.getIdDimenOfPx(R.dimen.dp15));
                } else {
                    tv.setPadding(
                            AppUtils.getIdDimenOfPx(R.dimen.dp14),
                            AppUtils.getIdDimenOfPx(R.dimen.dp7_5),
                            AppUtils.getIdDimenOfPx(R.dimen.dp14),
                            AppUtils.getIdDimenOfPx(R.dimen.dp7_5));
                }
            }

            // The selected row gets darker text, and the others a grey tone.
            if (position == selectedIndex) {
                tv.setTextColor(AppUtils.getIdColor(R.color.color000000));
            } else {
                tv.setTextColor(AppUtils.getIdColor(R.color.color666666));
            }
        }
    }

}
