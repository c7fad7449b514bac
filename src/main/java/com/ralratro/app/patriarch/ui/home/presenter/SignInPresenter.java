/*
 * Fetches the sign-in records for a month from HomeModel and passes the SignDateBean to the view's
 * signDateInfo method when a view is attached.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.SignDateBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.view.ISignIn;

public class SignInPresenter extends BasePresenter<HomeModel, ISignIn> {

    /**
     * The month, student id and school type all go to the model unchanged.
     */
    public void getSignInDateInfo(String month, int studentId, int schoolType) {
        // The model method is getSignDateInfo, not the presenter's name. The month string is
        // neither parsed nor checked before it is sent.
        model.getSignDateInfo(month, studentId, schoolType).subscribe(new BaseTokenObserver<SignDateBean>(getView()) {
            @Override
            public void next(SignDateBean bean) {
                if (getView() != null) {
                    getView().signDateInfo(bean);
                }
            }
        });
    }
}
