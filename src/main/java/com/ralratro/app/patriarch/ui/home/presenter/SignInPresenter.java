package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.SignDateBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.view.ISignIn;

public class SignInPresenter extends BasePresenter<HomeModel, ISignIn> {

    /**
     * studentId is a String here, unlike the int STUID constant used by other presenters. The
     * student id, year and month all go to the model unchanged.
     */
    public void getSignInDateInfo(String studentId, int year, int month) {
        model.getSignDateInfo(studentId, year, month).subscribe(new BaseTokenObserver<SignDateBean>(getView()) {
            @Override
            public void next(SignDateBean bean) {
                if (getView() != null) {
                    getView().signDateInfo(bean);
                }
            }
        });
    }
}
