package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.DoctorDetailsBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.view.IDoctorDetailsView;

/**
 * Loads an expert's qualifications and comments through ExpertModel, one page at a time using page
 * and pagesize.
 */
public class DoctorDetailsPresenter extends BasePresenter<ExpertModel, IDoctorDetailsView> {


    /**
     * 获取专家资质 评论
     *
     * @param id
     * @param page
     * @param pagesize
     */
    public void getDoctorDetails(int id, int page, int pagesize) {
        model.getDoctorDetails(id, page, pagesize).subscribe(new BaseTokenObserver<DoctorDetailsBean>(getView()) {
            @Override
            public void next(DoctorDetailsBean doctorDetailsBean) {
                // The response comes back asynchronously, so the view is checked before use.
                if (getView() != null) {
                    getView().getDoctorDetails(doctorDetailsBean);
                }
            }
        });
    }
}
