/*
 * Callbacks for the phone-change flow: code sent, then number changed.
 */
package com.ralratro.app.patriarch.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;

public interface IModifyPhone extends IView {
    /**
     * 发送验证码成功
     */
    void sendCodeSuccess();

    /**
     * 修改手机号码成功
     */
    void modifyPhoneSuccess();
}
