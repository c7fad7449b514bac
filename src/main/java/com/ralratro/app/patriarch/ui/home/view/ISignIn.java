/*
 * View contract with one callback that delivers the sign-in date info bean.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.SignDateBean;

public interface ISignIn extends IView {
    /**
     * 签到日期信息
     *
     * @param bean
     */
    void signDateInfo(SignDateBean bean);
}
