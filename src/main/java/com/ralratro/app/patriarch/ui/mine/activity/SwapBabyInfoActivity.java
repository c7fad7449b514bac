/*
 * Lists the parent's children and lets the user pick the active one, marked by a "used" view on
 * its row. A tap on a different row sets the shared Constants.STUID and Constants.SCHOOLTYPE at
 * once and posts HomeSelectChildEvent. When the choice changed, onDestroy saves it to SpUtils, and
 * the next init restores the marked row from there. The saved index is a list position, so it
 * points at the same child only while the server returns the children in the same order.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ParentChildBean;
import com.ralratro.app.patriarch.event.HomeSelectChildEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.SwapBabyInfoPresenter;
import com.ralratro.app.patriarch.ui.mine.view.ISwapBabyInfo;

import org.greenrobot.eventbus.EventBus;

public class SwapBabyInfoActivity
        extends BaseActivity<MineModel, ISwapBabyInfo, SwapBabyInfoPresenter>
        implements ISwapBabyInfo {

    public static void open(Context context) {
        context.startActivity(new Intent(context, SwapBabyInfoActivity.class));
    }

    private SwapBabyInfoAdapter swapBabyInfoAdapter;
    /**
     * Position of the active child in the adapter list; init restores it from
     * "selectedChildIndex", default 0.
     */
    private int selectedIndex = 0;
    /**
     * Set only by a tap on a different row, so leaving without a change writes nothing in
     * onDestroy.
     */
    private boolean isChange = false;

    @Override
    protected void onDestroy() {
        if (isChange) {
            // The school type and student id saved here are the Constants values the last tap
            // assigned, so they match the row at selectedIndex.
            SpUtils.getInstance().putInt("selectedChildIndex", selectedIndex);
            SpUtils.getInstance().putInt("selectedSchoolType", Constants.SCHOOLTYPE);
            SpUtils.getInstance().putInt("selectedStuId", Constants.STUID);
            // The name is read from the adapter row at selectedIndex, so that row must still be in
            // the list when the screen closes.
            SpUtils.getInstance().putString("selectedChildName", swapBabyInfoAdapter.getItem(selectedIndex).getStudent_name());
        }
        super.onDestroy();
    }

    @Override
    protected void init() {
        setMidTitle(R.string.swap_baby_info);
        selectedIndex = SpUtils.getInstance().getInt("selectedChildIndex", 0);
        BaseQuickRecyclerView swapBabyInfoRv = findViewById(R.id.rv_swap_baby_info_container);
        swapBabyInfoAdapter = new SwapBabyInfoAdapter();
        swapBabyInfoRv.setAdapter(swapBabyInfoAdapter);
        // The children arrive in getStudent, which replaces the adapter's data.
        presenter.getStudent();

        swapBabyInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ParentChildBean.DataBean.UserinfoBean>() {
            @Override
            public void onItemClick(View view, ParentChildBean.DataBean.UserinfoBean item, int position) {
                // Tapping the row that is already active does nothing: no event is posted and
                // isChange is left unchanged.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    isChange = true;
                    // Rebinds every row so the marker moves, because convert shows it only where
                    // position equals selectedIndex.
                    swapBabyInfoAdapter.notifyDataSetChanged();
                    Constants.STUID = item.getId();
                    Constants.SCHOOLTYPE = item.getSchool_type();
                    EventBus.getDefault().post(new HomeSelectChildEvent());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_swap_baby_info;
    }

    @Override
    public ISwapBabyInfo createView() {
        return this;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getStudent(ParentChildBean parentChildBean) {
        swapBabyInfoAdapter.update(parentChildBean.getData().getUserinfo());
    }

    private class SwapBabyInfoAdapter extends BaseQuickAdapter<ParentChildBean.DataBean.UserinfoBean> {

        @Override
        protected void convert(BaseQuickViewHolder holder, ParentChildBean.DataBean.UserinfoBean item, int position) {
            CircleCornerImageView headerIv = holder.getView(R.id.iv_adapter_swap_baby_header_img);
            GlideUtils.loadWithActivity(item.getAvator(), SwapBabyInfoActivity.this, R.drawable.default_parent, headerIv);
            String studentName = item.getStudent_name();
            // With a class name the label reads "student-class"; for example, student "X" in class
            // "Y" shows "X-Y". An empty or null class name shows the student name alone.
            holder.setText(R.id.tv_adapter_swap_baby_name, TextUtils.isEmpty(item.getClassess_name()) ? studentName : String.format("%s-%s", item.getStudent_name(), item.getClassess_name()))
                    .setVisible(R.id.ll_adapter_swap_baby_used, selectedIndex == position);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_swap_baby_info;
        }
    }
}
