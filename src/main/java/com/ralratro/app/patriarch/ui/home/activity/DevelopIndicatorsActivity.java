/*
 * Shows development indicators as web content in a WebView above a scrollable tab per month. init
 * configures the WebView and tab row, then asks the presenter for the month data; the reply loads
 * the current detail content and, on the first reply only, builds one tab per month. Clicking a
 * tab requests that month by its id and the reply is loaded into the same WebView. expertType from
 * the intent only picks the status bar background.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.DevelopIndicatorsMonthBean;
import com.ralratro.app.patriarch.bean.MilestoneBean;
import com.ralratro.app.patriarch.bean.MilestoneHistoryBean;
import com.ralratro.app.patriarch.ui.home.model.MilestoneModel;
import com.ralratro.app.patriarch.ui.home.presenter.MilestonePresenter;
import com.ralratro.app.patriarch.ui.home.view.IMilestoneView;
import com.ralratro.app.patriarch.utils.WebViewUtils;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * @描述 (发展指标)
 */
public class DevelopIndicatorsActivity extends BaseActivity<MilestoneModel, IMilestoneView, MilestonePresenter> implements IMilestoneView {

    private QMUIBasicTabSegment monthBts;
    private WebViewUtils mWebViewUtils;
    private List<DevelopIndicatorsMonthBean.DataBean.MonthListBean> monthListBeanList;

    /**
     * Read back in setStatusBarDrawable: 1 selects the green background, any other value or a
     * missing extra the blue one.
     */
    public static void open(Context context, int expertType) {
        Intent intent = new Intent(context, DevelopIndicatorsActivity.class);
        intent.putExtra("expertType", expertType);
        context.startActivity(intent);
    }

    /**
     * 设置状态栏背景
     */
    @Override
    protected int setStatusBarDrawable() {
        if (getIntent().getIntExtra("expertType", 0) == 1) {
            return R.drawable.title_bg_main_1fa62b;
        } else {
            return R.drawable.title_bg_main_0267cf;
        }
    }

    @Override
    protected void init() {
        setMidTitle(R.string.milestone_development_indicators);

        //Web请求工具类
        mWebViewUtils = WebViewUtils.newInstance(this);
        WebView wv = findViewById(R.id.wv_develop_indicators_container);
        // The page title is not taken from the web content, and strings later passed to setUrl are
        // loaded with LOADTYPE_DATA.
        mWebViewUtils
                .setSetTitleWithWeb(false)
                .setWebView(wv)
                .setLoadType(WebViewUtils.LOADTYPE_DATA)
                .init();

        monthBts = findViewById(R.id.tab_develop_indicators_month);
        initTab();

        //发展指标月份
        presenter.getDevelopIndicatorsMonth();
    }

    private void initTab() {
        // The custom Indicator replaces the colour given to updateInfo, so the 0 passed here has
        // no effect; the indicator is 2dp high.
        Indicator indicator = new Indicator(AppUtils.getIdDimenOfPx(R.dimen.dp2), false, false);
        indicator.updateInfo(10, AppUtils.getIdDimenOfPx(R.dimen.dp30), 0);
        monthBts.setIndicator(indicator);

        monthBts.setMode(QMUIBasicTabSegment.MODE_SCROLLABLE);
        monthBts.setItemSpaceInScrollMode(AppUtils.getIdDimenOfPx(R.dimen.dp30));
        monthBts.setPadding(AppUtils.getIdDimenOfPx(R.dimen.dp30), 0, AppUtils.getIdDimenOfPx(R.dimen.dp30), 0);

        monthBts.setOnTabClickListener(new QMUIBasicTabSegment.OnTabClickListener() {
            @Override
            public boolean onTabClick(QMUITabView tabView, int index) {
                // Tab index maps straight to monthListBeanList, so tabs must be added in list
                // order, as initTabData does.
                presenter.getDevelopIndicatorsWithMonth(monthListBeanList.get(index).getMonthId());
                return false;
            }
        });
    }

    /**
     * @param bean 发展指标月份
     */
    @Override
    public void getDevelopIndicatorsMonth(DevelopIndicatorsMonthBean bean) {
        // Content is loaded only when non-empty, so an empty reply keeps the current page.
        String url = bean.getData().getDetail().getContent();
        if (!TextUtils.isEmpty(url))
            mWebViewUtils.setUrl(url).load();

        // The month list is kept from the first reply only; later replies update the page but
        // never rebuild the tabs.
        if (monthListBeanList == null) {
            monthListBeanList = bean.getData().getMonthList();
            initTabData();
        }
    }

    /**
     * @param result 返回结果
     */
    @Override
    public void getDevelopIndicatorsWithMonth(String result) {
        if (!TextUtils.isEmpty(result))
            mWebViewUtils.setUrl(result).load();
    }

    /**
     * 指标月份
     */
    private void initTabData() {
        // A null or empty list leaves the segment as it was.
        if (monthListBeanList == null || monthListBeanList.size() == 0) {
            return;
        }

        // Existing tabs are cleared before adding; notifyDataChanged follows the additions, and
        // then the first tab is selected.
        monthBts.reset();

        QMUITabBuilder tabBuilder = monthBts.tabBuilder();

        // The builder is reused, with the same colours set each time and only the text changing
        // per month.
        for (DevelopIndicatorsMonthBean.DataBean.MonthListBean month : monthListBeanList) {
            QMUITab tab =
                    tabBuilder
                            .setNormalColor(AppUtils.getIdColor(R.color.color333333))
                            .setSelectColor(AppUtils.getIdColor(R.color.color1FA62B))
                            .setText(month.getMonthName())
                            .build(mContext);

            monthBts.addTab(tab);
        }

        monthBts.notifyDataChanged();
        monthBts.selectTab(0);
    }

    /**
     * Keeps the tab underline one fixed colour whatever colour the segment passes in.
     */
    static class Indicator extends QMUITabIndicator {

        Indicator(int height, boolean neverDivider, boolean childStretch) {
            super(height, neverDivider, childStretch);
        }

        // The indicator colour is always forced to the theme green.
        @Override
        protected void updateInfo(int left, int right, int color) {
            super.updateInfo(left, right, AppUtils.getIdColor(R.color.color1FA62B));
        }
    }

    /**
     * The remaining IMilestoneView callbacks are unused by this screen and do nothing.
     */
    @Override
    public void getMilestoneHistory(MilestoneHistoryBean bean) {
    }

    @Override
    public void getMilestone(MilestoneBean bean) {
    }

    @Override
    public void submitSuccess(int successFlag) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public IMilestoneView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_develop_indicators;
    }
}
