/*
 * Loads the data for the education expert screens from ExpertModel: the age categories, the
 * filtered expert list and one expert's details. Each method subscribes a BaseTokenObserver built
 * from the current view. A successful result goes to the matching IEducationExpertView method and
 * is skipped if the view has detached.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.EducationExpertAgeBean;
import com.ralratro.app.patriarch.bean.EducationExpertBean;
import com.ralratro.app.patriarch.bean.EducationExpertDetailsBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.view.IEducationExpertView;

public class EducationExpertPresenter extends BasePresenter<ExpertModel, IEducationExpertView> {


    /**
     * 获取专家类型
     */
    public void getEducationExpertAge() {
        // This request takes no arguments, so the categories do not depend on the student or the
        // school type.
        model.getEducationExpertAge().subscribe(new BaseTokenObserver<EducationExpertAgeBean>(getView()) {
            @Override
            public void next(EducationExpertAgeBean ageBean) {
                if (getView() != null) {
                    getView().getEducationExpertAge(ageBean);
                }
            }
        });
    }

    /**
     * 获取专家列表
     *
     * @param ageId
     * @param order
     */
    public void getEducationExpert(Integer ageId, Integer order) {
        // ageId and order are boxed Integer, so either may be null; both are passed to the model
        // unchanged.
        model.getEducationExpert(ageId, order).subscribe(new BaseTokenObserver<EducationExpertBean>(getView()) {
            @Override
            public void next(EducationExpertBean educationExpertBean) {
                if (getView() != null) {
                    // The list result goes to getEducationExpertList, whose name differs from this
                    // presenter method's.
                    getView().getEducationExpertList(educationExpertBean);
                }
            }
        });
    }

    /**
     * 获取专家资质
     *
     * @param schoolType
     * @param studentId
     * @param expertId
     */
    public void getEducationExpertDetails(int schoolType, int studentId, int expertId) {
        // Unlike the list, this request is scoped by schoolType and studentId as well as expertId,
        // all passed through unchanged.
        model.getEducationExpertDetails(schoolType, studentId, expertId).subscribe(new BaseTokenObserver<EducationExpertDetailsBean>(getView()) {
            @Override
            public void next(EducationExpertDetailsBean educationExpertDetailsBean) {
                if (getView() != null) {
                    getView().getEducationExpertDetails(educationExpertDetailsBean);
                }
            }
        });
    }

}
