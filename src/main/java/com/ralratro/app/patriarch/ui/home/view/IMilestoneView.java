package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.DevelopIndicatorsMonthBean;
import com.ralratro.app.patriarch.bean.MilestoneBean;
import com.ralratro.app.patriarch.bean.MilestoneHistoryBean;

public interface IMilestoneView extends IView {
    /**
     * 发育目标信息
     *
     * @param bean
     */
    void getMilestone(MilestoneBean bean);

    /**
     * Unlike getDevelopIndicatorsWithMonth, which takes the month as a String, submitSuccess takes
     * it as an int.
     */
    void getMilestoneHistory(MilestoneHistoryBean bean);

    void getDevelopIndicatorsWithMonth(String toDayMonth);

    void submitSuccess(int month);

    void getDevelopIndicatorsMonth(DevelopIndicatorsMonthBean developIndicatorsMonth);
}
