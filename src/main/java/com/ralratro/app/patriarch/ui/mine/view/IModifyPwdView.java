/*
 * Single callback the screen gets once a password change succeeds.
 */
package com.ralratro.app.patriarch.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;

public interface IModifyPwdView extends IView {
    /**
     * 修改密码成功
     */
    void modifyPwdSuccess();
}
