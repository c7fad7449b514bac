/*
 * Loads medical expert departments and expert lists from ExpertModel and hands each response to
 * the view. The two requests share no state, so they can be called in any order. A result is
 * dropped when no view is attached at the time it arrives.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.MedicalDepartmentBean;
import com.ralratro.app.patriarch.bean.MedicalExpertBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.view.IMedicalExpertView;

public class MedicalExpertPresenter extends BasePresenter<ExpertModel, IMedicalExpertView> {


    /**
     * The department response goes to the view's getMedicalExpertSymptom method, whose name
     * differs from this method's name.
     */
    public void getMedicalExpertDepartment() {
        model.getMedicalExpertDepartment().subscribe(new BaseTokenObserver<MedicalDepartmentBean>(getView()) {
            @Override
            public void next(MedicalDepartmentBean bean) {
                if (getView() != null) {
                    getView().getMedicalExpertSymptom(bean);
                }
            }
        });
    }

    public void getMedicalExpertList(Integer departmentId, Integer order) {
        // departmentId and order go to the model unchanged.
        model.getMedicalExpertList(departmentId, order).subscribe(new BaseTokenObserver<MedicalExpertBean>(getView()) {
            @Override
            public void next(MedicalExpertBean medicalExpertBean) {
                if (getView() != null) {
                    // The whole response bean reaches the view, with no filtering or sorting here.
                    getView().getMedicalExpertList(medicalExpertBean);
                }
            }
        });
    }
}
