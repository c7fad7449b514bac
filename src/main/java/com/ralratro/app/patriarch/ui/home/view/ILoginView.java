/*
 * Login view contract: a successful login delivers its bean, and logout is signalled without data.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.LoginBean;

public interface ILoginView extends IView {
    void loginSuccess(LoginBean bean);

    void logout();
}
