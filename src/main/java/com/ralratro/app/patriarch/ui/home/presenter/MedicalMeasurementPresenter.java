package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.MeasureBean;
import com.ralratro.app.patriarch.bean.MedicalArticleDetailsBean;
import com.ralratro.app.patriarch.bean.MedicalBean;
import com.ralratro.app.patriarch.bean.MedicalListBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.view.IMedicalMeasurement;

/**
 * Each method forwards one model call and hands the bean to the view only if the view is still
 * attached.
 */
public class MedicalMeasurementPresenter extends BasePresenter<HomeModel, IMedicalMeasurement> {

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

    public void getMeasure(int type, int pageNum) {
        // type and pageNum go to the model unchanged. Paging is left to the caller.
        model.getMeasure(type, pageNum).subscribe(new BaseTokenObserver<MeasureBean>(getView()) {
            @Override
            public void next(MeasureBean bean) {
                if (getView() != null) {
                    getView().getMeasure(bean);
                }
            }
        });
    }

    public void getMedicalList(int pageNum) {
        model.getMedicalList(pageNum).subscribe(new BaseTokenObserver<MedicalListBean>(getView()) {
            @Override
            public void next(MedicalListBean bean) {
                if (getView() != null) {
                    getView().getMedicalList(bean);
                }
            }
        });
    }

    public void getMedicalArticleDetails(int categoryId, int pid, int studentId) {
        // The three ids are passed in the order categoryId, pid, studentId, matching the model
        // method.
        model.getMedicalArticleDetails(categoryId, pid, studentId).subscribe(new BaseTokenObserver<MedicalArticleDetailsBean>(getView()) {
            @Override
            public void next(MedicalArticleDetailsBean bean) {
                if (getView() != null) {
                    getView().getMedicalArticleDetails(bean);
                }
            }
        });
    }
}
