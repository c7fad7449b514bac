/*
 * View contract with a single callback that hands the implementing screen a class schedule card
 * bean.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.ClassScheduleCardBean;

public interface IClassScheduleCardView extends IView {
    /**
     * 获取课程卡
     *
     * @param bean
     */
    void getClassScheduleCard(ClassScheduleCardBean bean);
}
