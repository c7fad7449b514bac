/*
 * Fetches four kinds of home data from HomeModel: general medical content, measurement data for a
 * student, a medical list for one category and one article's details. Each response object goes
 * unchanged to the matching IMedicalMeasurement method. The calls share nothing beyond the
 * inherited model and view, so they can run in any order. A result is dropped when the view is
 * gone.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.MeasureBean;
import com.ralratro.app.patriarch.bean.MedicalArticleDetailsBean;
import com.ralratro.app.patriarch.bean.MedicalBean;
import com.ralratro.app.patriarch.bean.MedicalListBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.view.IMedicalMeasurement;

public class MedicalMeasurementPresenter extends BasePresenter<HomeModel, IMedicalMeasurement> {

    /**
     * Takes no arguments, so any selection of content is left to the model.
     */
    public void getMedical() {
        model.getMedical().subscribe(new BaseTokenObserver<MedicalBean>(getView()) {
            @Override
            public void next(MedicalBean bean) {
                if (getView() != null) {
                    getView().getMedical(bean);
                }
            }
        });
    }

    public void getMeasure(int schoolType, int studentId) {
        // schoolType and studentId go to the model unchanged.
        model.getMeasure(schoolType, studentId).subscribe(new BaseTokenObserver<MeasureBean>(getView()) {
            @Override
            public void next(MeasureBean bean) {
                if (getView() != null) {
                    getView().getMeasure(bean);
                }
            }
        });
    }

    /**
     * cateId goes to the model unchanged, and the whole list bean reaches the view without paging
     * or filtering here.
     */
    public void getMedicalList(int cateId) {
        model.getMedicalList(cateId).subscribe(new BaseTokenObserver<MedicalListBean>(getView()) {
            @Override
            public void next(MedicalListBean bean) {
                if (getView() != null) {
                    getView().getMedicalList(bean);
                }
            }
        });
    }

    public void getMedicalArticleDetails(int schoolType, int studentId, int articleId) {
        // The three ids are passed in the order schoolType, studentId, articleId, matching the
        // model method.
        model.getMedicalArticleDetails(schoolType, studentId, articleId).subscribe(new BaseTokenObserver<MedicalArticleDetailsBean>(getView()) {
            @Override
            public void next(MedicalArticleDetailsBean bean) {
                if (getView() != null) {
                    getView().getMedicalArticleDetails(bean);
                }
            }
        });
    }
}
