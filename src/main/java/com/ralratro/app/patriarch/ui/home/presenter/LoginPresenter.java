/*
 * Checks the phone and password input, then asks the model to log in. On a response with code 200
 * it stores the user info, push account object, phone, name and token values through SpUtils and
 * only then tells the view. logout asks the model to log out, then notifies the view, calls
 * LoginUtils.logout and opens LoginActivity. Each result arrives in the next method of a
 * BaseTokenObserver built from the current view.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import android.text.TextUtils;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.LoginBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;
import com.ralratro.app.patriarch.ui.home.model.LoginModel;
import com.ralratro.app.patriarch.ui.home.view.ILoginView;
import com.ralratro.app.patriarch.utils.LoginUtils;

public class LoginPresenter extends BasePresenter<LoginModel, ILoginView> {

    public void login(String phone, String pwd) {
        // A null or empty phone stops here before any request is sent. The view's onComplete runs
        // first, then a toast asks for the phone.
        if (TextUtils.isEmpty(phone)) {
            getView().onComplete();
            ToastUtils.show(R.string.input_phone);
            return;
        }
        // The password is checked only after the phone passes, so when both are empty only the
        // phone toast shows.
        if (TextUtils.isEmpty(pwd)) {
            getView().onComplete();
            ToastUtils.show(R.string.loginNoPwd);
            return;
        }
        model.login(phone, pwd).subscribe(new BaseTokenObserver<LoginBean>(getView()) {
            @Override
            public void next(LoginBean loginBean) {
                // Any other code leaves the stored values and the view untouched in this method.
                if (loginBean.getCode() == 200) {
                    SpUtils.getInstance().putObject(loginBean.getData().getUserinfo());
                    SpUtils.getInstance().putObject(loginBean.getData().getJiguang());
                    SpUtils.getInstance().putString("PHONE", loginBean.getData().getUserinfo().getParentphone());
                    SpUtils.getInstance().putString("USERNAME", loginBean.getData().getUserinfo().getParentname());
                    SpUtils.getInstance().putString("access_token", loginBean.getData().getAccess_token());
                    SpUtils.getInstance().putString("token_type", loginBean.getData().getToken_type());
                    SpUtils.getInstance().putString("SELFIMACCOUNT", loginBean.getData().getJiguang().getUsername());
                    // This runs after every value above is stored, so the view can read them from
                    // SpUtils right away. A view that has left gets no call.
                    if (getView() != null) {
                        getView().loginSuccess(loginBean);
                    }
                }
            }
        });
    }

    public void logout() {
        model.logout().subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                // The view is told first. LoginUtils.logout and opening LoginActivity still run
                // when no view is attached.
                if (getView() != null) {
                    getView().logout();
                }
                LoginUtils.logout();
                // The App instance is the context here, so opening the login screen does not
                // depend on an attached view.
                LoginActivity.open(App.getInstance());
            }
        });
    }
}
