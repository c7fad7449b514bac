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
     * getDevelopIndicatorsWithMonth takes the indicator page's content as a String, submitSuccess
     * the new summary id as an int.
     */
    void getMilestoneHistory(MilestoneHistoryBean bean);

    void getDevelopIndicatorsWithMonth(String content);

    void submitSuccess(int summaryId);

    void getDevelopIndicatorsMonth(DevelopIndicatorsMonthBean developIndicatorsMonth);
}
