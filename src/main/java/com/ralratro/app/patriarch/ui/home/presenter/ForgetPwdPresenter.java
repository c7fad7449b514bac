/*
 * Handles the account flows that start from a phone number: sending a verification code, resetting
 * a password and registering. Each request goes through LoginModel and reports success to
 * IForgetPwdView. Registration also stores the returned user data and tokens in SpUtils before it
 * tells the view.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.LoginBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.LoginModel;
import com.ralratro.app.patriarch.ui.home.view.IForgetPwdView;

public class ForgetPwdPresenter extends BasePresenter<LoginModel, IForgetPwdView> {


    /**
     * 发送验证码
     *
     * @param phone
     */
    public void sendCode(String phone, int type) {
        // type is forwarded unchanged, and the string payload of the response is ignored, so the
        // view hears only that sending succeeded.
        model.sendCode(phone, type).subscribe(new BaseTokenObserver<BaseBean<String>>(getView()) {
            @Override
            public void next(BaseBean<String> baseBean) {
                if (getView() != null)
                    getView().sendCodeSuccess();
            }
        });
    }

    public void forgetPwd(String phone, String newPwd, String code) {
        model.forgetPwd(phone, newPwd, code).subscribe(new BaseTokenObserver<ModifyPwdBean>(getView()) {
            @Override
            public void next(ModifyPwdBean modifyPwdBean) {
                if (getView() != null)
                    getView().modifyPwdSuccess();
            }
        });
    }

    public void regist(String phone, String vc, String pwd) {
        model.regist(phone, vc, pwd).subscribe(new BaseTokenObserver<LoginBean>(getView()) {
            @Override
            public void next(LoginBean bean) {
                // The user info and Jiguang objects are stored before any view check, so the data
                // is saved even if the screen has closed. This step needs getData(), getUserinfo()
                // and getJiguang() to be non-null.
                SpUtils.getInstance().putObject(bean.getData().getUserinfo());
                SpUtils.getInstance().putObject(bean.getData().getJiguang());
                String phone = bean.getData().getUserinfo().getParentphone();
                String userName = bean.getData().getUserinfo().getParentname();
                String accessToken = bean.getData().getAccess_token();
                String token_type = bean.getData().getToken_type();
                // The keys PHONE, USERNAME, access_token, token_type and SELFIMACCOUNT are the
                // names other code must use to read these values back from SpUtils.
                SpUtils.getInstance().putString("PHONE", phone);
                SpUtils.getInstance().putString("USERNAME", userName);
                SpUtils.getInstance().putString("access_token", accessToken);
                SpUtils.getInstance().putString("token_type", token_type);
                SpUtils.getInstance().putString("SELFIMACCOUNT", bean.getData().getJiguang().getUsername());
                if (getView() != null)
                    getView().registSuccess();
            }
        });
    }
}
