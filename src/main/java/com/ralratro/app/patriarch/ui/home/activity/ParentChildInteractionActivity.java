/*
 * Shows parent–child interaction items grouped under category tabs. init sets up the scrollable
 * tab bar and the list, then asks the presenter for the categories. getParentChildInteractionType
 * stores them in typeBean, builds one tab per category and loads the first category's items;
 * tapping a tab clears the list and loads that category. Clicking an item records a watch and
 * opens its details, and recordSuccess then raises that row's watch count through clickIndex. The
 * custom Indicator reads indicatorOffset, which alignIndicator recomputes on each tab change so
 * the bar sits under the chosen tab's text.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.InteractionBean;
import com.ralratro.app.patriarch.bean.InteractionTypeBean;
import com.ralratro.app.patriarch.bean.ScreenGuidelineBean;
import com.ralratro.app.patriarch.ui.adapter.InteractionAdapter;
import com.ralratro.app.patriarch.ui.home.model.ParentChildInteractionModel;
import com.ralratro.app.patriarch.ui.home.presenter.ParentChildInteractionPresenter;
import com.ralratro.app.patriarch.ui.home.view.IParentChildInteractionView;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;

public class ParentChildInteractionActivity extends BaseActivity<ParentChildInteractionModel, IParentChildInteractionView, ParentChildInteractionPresenter> implements IParentChildInteractionView {

    private QMUIBasicTabSegment typeBts;
    private InteractionAdapter interactionAdapter;
    private InteractionTypeBean typeBean;

    /**
     * Starting value used until a tab is measured; alignIndicator overwrites it.
     */
    private int indicatorOffset = AppUtils.getIdDimenOfPx(R.dimen.dp11);

    public static void open(Context context) {
        context.startActivity(new Intent(context, ParentChildInteractionActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_child_interaction;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.home_menu_parent_child_interaction);
        typeBts = findViewById(R.id.tab_parent_child_interaction_type);
        BaseQuickRecyclerView rvParentChildInteractionContainer = findViewById(R.id.rv_parent_child_interaction_container);
        interactionAdapter = new InteractionAdapter();
        rvParentChildInteractionContainer.setAdapter(interactionAdapter);
        rvParentChildInteractionContainer.setEmptyView(findViewById(R.id.etv_parent_child_interaction_empty));
        initTab();
        // The item list loads only after this category response arrives, in
        // getParentChildInteractionType.
        presenter.getParentChildInteractionType(2);
        interactionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<InteractionBean.DataBean>() {
            @Override
            public void onItemClick(View view, InteractionBean.DataBean data, int position) {
                // Kept because recordSuccess gets no row; a second click before the first record
                // returns overwrites it.
                clickIndex = position;
                // The details screen opens without waiting for the record to finish.
                presenter.recordWatch(data.getCategoryId(), data.getId());
                InteractionDetailsActivity.open(mContext, data.getTitle(), data.getImage(), data.getUrl(), data.getDescribe(), 1);
            }
        });
    }

    private void initTab() {
        Indicator indicator = new Indicator();
        typeBts.setIndicator(indicator);
        typeBts.setMode(QMUIBasicTabSegment.MODE_SCROLLABLE);
        typeBts.setItemSpaceInScrollMode(AppUtils.getIdDimenOfPx(R.dimen.dp25));
        typeBts.setPadding(AppUtils.getIdDimenOfPx(R.dimen.dp10), 0, AppUtils.getIdDimenOfPx(R.dimen.dp10), 0);
        typeBts.setOnTabClickListener(new QMUIBasicTabSegment.OnTabClickListener() {
            @Override
            public boolean onTabClick(QMUITabView tabView, int index) {
                // Ignores taps that arrive before categories have loaded, or when none were
                // returned.
                if (typeBean == null || typeBean.getData() == null || typeBean.getData().size() == 0) {
                    return false;
                }
                // Clears the old category's items first. index equals the category's position
                // because initTabData adds tabs in typeBean order.
                interactionAdapter.clear();
                alignIndicator(index);
                getParentChildInteractionData(typeBean.getData().get(index).getId());
                return false;
            }
        });
    }

    @Override
    public void getParentChildInteractionType(InteractionTypeBean bean) {
        this.typeBean = bean;
        // typeBean is stored even when empty, so the tab click guard sees the same data.
        if (bean == null || bean.getData().size() == 0) {
            return;
        }
        initTabData();
        getParentChildInteractionData(bean.getData().get(0).getId());
    }

    @Override
    public void getInteraction(InteractionBean bean) {
        // Replaces the list with the fetched category's items.
        interactionAdapter.update(bean.getData());
    }

    @Override
    public void getScreenGuideline(ScreenGuidelineBean bean) {
    }

    private int clickIndex = -1;
    @Override
    public void recordSuccess() {
        InteractionBean.DataBean data = interactionAdapter.getItem(clickIndex);
        // The list may have been reloaded and no longer hold that row.
        if (data == null) {
            return;
        }
        // Raises the count locally by one instead of reloading the list, then redraws only that
        // row.
        data.setWatchCount(data.getWatchCount()+1);
        interactionAdapter.notifyItemChanged(clickIndex);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    private void initTabData() {
        // Tabs are rebuilt from scratch in typeBean order, so a repeated category response
        // replaces the old tabs rather than adding to them.
        typeBts.reset();
        QMUITabBuilder tabBuilder = typeBts.tabBuilder();
        for (InteractionTypeBean.DataBean item : typeBean.getData()) {
            typeBts.addTab(tabBuilder.setNormalColor(AppUtils.getIdColor(R.color.color333333))
                    .setSelectColor(AppUtils.getIdColor(R.color.color0267CF))
                    .setText(item.getCategoryName())
                    .build(mContext));
        }
        typeBts.notifyDataChanged();
        // Selects and aligns the first tab, matching the first category that
        // getParentChildInteractionType loads next.
        typeBts.selectTab(0);
        alignIndicator(0);
    }

    private void getParentChildInteractionData(int id) {
        presenter.getInteraction(id);
    }

    // Offset that centers the fixed-width indicator under the tab text
    private void alignIndicator(int index) {
        // Measured at 13sp, so the offset fits only while the tab text is drawn at that size. For
        // example, text of 120px with a 30dp indicator of 90px gives (120 − 90) / 2 = 15px; a
        // narrower text gives a negative offset.
        Paint paint = new Paint();
        paint.setTextSize(AppUtils.getIdDimen(R.dimen.sp13));
        // Text width in pixels, truncated to an int before the indicator width is subtracted.
        indicatorOffset = (int) paint.measureText(typeBean.getData().get(index).getCategoryName());
        indicatorOffset = (indicatorOffset - AppUtils.getIdDimenOfPx(R.dimen.dp30)) / 2;
    }

    @Override
    public IParentChildInteractionView createView() {
        return this;
    }

    /**
     * Indicator 2dp high; the two boolean flags are passed unchanged to QMUITabIndicator.
     */
    class Indicator extends QMUITabIndicator {
        Indicator() {
            super(AppUtils.getIdDimenOfPx(R.dimen.dp2),
                    false,
                    false);
        }

        /**
         * Ignores the given end and alpha. The indicator is always 30dp wide and this fixed color,
         * and it is moved right by indicatorOffset, the value for the last aligned tab.
         */
        @Override
        protected void updateInfo(int start, int end, int alpha) {
            // For example, a tab starting at 40px with an offset of 15px draws the bar from 55px.
            super.updateInfo(start+indicatorOffset, AppUtils.getIdDimenOfPx(R.dimen.dp30), AppUtils.getIdColor(R.color.color0267CF));
        }
    }
}
