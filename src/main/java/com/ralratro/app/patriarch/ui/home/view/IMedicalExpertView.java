/*
 * Medical expert view contract with two callbacks, one delivering the symptom department bean and
 * the other the expert list bean.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.MedicalDepartmentBean;
import com.ralratro.app.patriarch.bean.MedicalExpertBean;

public interface IMedicalExpertView extends IView {
    /**
     * 医学专家症状科室
     *
     * @param medicalDepartmentBean
     */
    void getMedicalExpertSymptom(MedicalDepartmentBean medicalDepartmentBean);

    /**
     * 医学专家列表
     *
     * @param medicalExpertBean
     */
    void getMedicalExpertList(MedicalExpertBean medicalExpertBean);
}
