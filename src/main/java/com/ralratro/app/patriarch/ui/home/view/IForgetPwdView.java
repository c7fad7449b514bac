/*
 * Callbacks without data that signal a sent code, a changed password or a completed registration.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;

public interface IForgetPwdView extends IView {
    void sendCodeSuccess();

    void modifyPwdSuccess();
    void registSuccess();
}
