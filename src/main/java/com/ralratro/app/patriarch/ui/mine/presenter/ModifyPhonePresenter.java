/*
 * Handles the phone-change screen with two independent requests: sending a verification code
 * through the login service and submitting the new phone number. Each reports success to the view
 * only when getView() is not null, and neither reads its reply body.
 */
package com.ralratro.app.patriarch.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.IModifyPhone;

public class ModifyPhonePresenter extends BasePresenter<MineModel, IModifyPhone> {

    /**
     * 发送验证码
     */
    public void sendCode(String loginName, int type) {
        // loginName and type are passed straight to MineModel.sendCode, which calls ILogin. This
        // presenter does not choose the value of type.
        model.sendCode(loginName, type)
                .subscribe(new BaseTokenObserver<BaseBean<String>>(getView()) {
                    @Override
                    public void next(BaseBean<String> bean) {
                        if (getView() != null) {
                            // The BaseBean<String> reply is ignored, so the view learns only that
                            // a reply arrived.
                            getView().sendCodeSuccess();
                        }
                    }
                });
    }

    /**
     * 修改手机号
     */
    public void modifyPhone(String token, String phone, String code) {
        // token, phone and code are forwarded unchanged. Success is reported without
        // reading the ModifyPwdBean.
        model.modifyPhone(token, phone, code)
                .subscribe(new BaseTokenObserver<ModifyPwdBean>(getView()) {
                    @Override
                    public void next(ModifyPwdBean bean) {
                        if (getView() != null) {
                            getView().modifyPhoneSuccess();
                        }
                    }
                });
    }
}
