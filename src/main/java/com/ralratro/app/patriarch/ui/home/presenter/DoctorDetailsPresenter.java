/*
 * Forwards schoolType, studentId and doctorId unchanged to the single details request. The result
 * is received by a BaseTokenObserver built from the current view and is handed to
 * IDoctorDetailsView only if a view is still attached at that point.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.DoctorDetailsBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.view.IDoctorDetailsView;

/**
 * Loads an expert's qualifications and comments through ExpertModel.
 */
public class DoctorDetailsPresenter extends BasePresenter<ExpertModel, IDoctorDetailsView> {


    /**
     * 获取专家资质 评论
     *
     * @param schoolType
     * @param studentId
     * @param doctorId
     */
    public void getDoctorDetails(int schoolType, int studentId, int doctorId) {
        // Failures get only BaseTokenObserver's default handling, and the view is not called when
        // the request fails.
        model.getDoctorDetails(schoolType, studentId, doctorId).subscribe(new BaseTokenObserver<DoctorDetailsBean>(getView()) {
            @Override
            public void next(DoctorDetailsBean doctorDetailsBean) {
                if (getView() != null) {
                    getView().getDoctorDetails(doctorDetailsBean);
                }
            }
        });
    }
}
