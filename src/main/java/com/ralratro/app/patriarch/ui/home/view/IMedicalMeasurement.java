/*
 * View callbacks for a medical measurement and encyclopedia screen. Each of the four methods
 * receives one bean, covering measurement info, the encyclopedia overview, its article list and a
 * single article's details.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.MeasureBean;
import com.ralratro.app.patriarch.bean.MedicalArticleDetailsBean;
import com.ralratro.app.patriarch.bean.MedicalBean;
import com.ralratro.app.patriarch.bean.MedicalListBean;

public interface IMedicalMeasurement extends IView {
    /**
     * 获取测量信息
     *
     * @param measureBean
     */
    void getMeasure(MeasureBean measureBean);

    /**
     * 获取医疗服务接口百科
     *
     * @param medicalBean
     */
    void getMedical(MedicalBean medicalBean);

    /**
     * 获取医疗服务接口百科列表
     *
     * @param medicalListBean
     */
    void getMedicalList(MedicalListBean medicalListBean);

    /**
     * 获取医疗服务接口百科文章
     *
     * @param medicalArticleDetailsBean
     */
    void getMedicalArticleDetails(MedicalArticleDetailsBean medicalArticleDetailsBean);
}
