/*
 * View callbacks for an education expert screen. Each of its three methods hands over one bean,
 * carrying the expert list, an expert article's details or the expert age data.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.EducationExpertAgeBean;
import com.ralratro.app.patriarch.bean.EducationExpertBean;
import com.ralratro.app.patriarch.bean.EducationExpertDetailsBean;

public interface IEducationExpertView extends IView {
    /**
     * 获取教育专家列表
     *
     * @param bean
     */
    void getEducationExpertList(EducationExpertBean bean);

    /**
     * 获取教育专家文章
     *
     * @param bean
     */
    void getEducationExpertDetails(EducationExpertDetailsBean bean);

    /**
     * 获取教育专家年龄
     *
     * @param bean
     */
    void getEducationExpertAge(EducationExpertAgeBean bean);
}
