package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.ClassScheduleCardBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.view.IClassScheduleCardView;

public class ClassScheduleCardPresenter extends BasePresenter<HomeModel, IClassScheduleCardView> {


    /**
     * schoolType, week and studentId are passed to the model unchanged.
     */
    public void getClassScheduleCard(int schoolType, int week, int studentId) {
        model.getClassScheduleCard(schoolType, week, studentId).subscribe(new BaseTokenObserver<ClassScheduleCardBean>(getView()) {
            @Override
            public void next(ClassScheduleCardBean classScheduleCardBean) {
                if (getView() != null) {
                    getView().getClassScheduleCard(classScheduleCardBean);
                }
            }

            // On failure the view, if still attached, gets a call with null after the default error
            // handling runs. The view must therefore accept a null card.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().getClassScheduleCard(null);
                }
            }
        });
    }
}
