/*
 * Completes a new account by uploading the baby's avatar, submitting the baby's details and then
 * logging the user into the JMessage IM service. uploadPic registers a result listener on the
 * UploadUtils singleton and starts the upload. addStudentInfo posts the details through
 * LoginModel. On success it logs in with the Jiguang credentials held in SpUtils, such as those
 * stored by registration, then updates the IM profile and marks the user as logged in.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.http.UploadUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.LoginBean;
import com.ralratro.app.patriarch.bean.UploadBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.LoginModel;
import com.ralratro.app.patriarch.ui.home.view.IInputBabyInfoView;
import com.ralratro.app.patriarch.utils.JMessageUtils;

public class InputBabyInfoPresenter extends BasePresenter<LoginModel, IInputBabyInfoView> {
    /**
     * 上传头像
     *
     * @param path
     */
    public void uploadPic(String path) {
        // The listener is set before upload is called, so it is in place when the result comes
        // back.
        UploadUtils.getInstance().setOnUploadResultListener(new UploadUtils.OnUploadResultListener() {
            @Override
            public void onNext(String response) {
                // The response is parsed with Gson, and its message is shown as a toast whatever
                // the code; only code 200 counts as a successful upload.
                UploadBean bean = new Gson().fromJson(response, UploadBean.class);
                ToastUtils.show(bean.getMsg());
                if (bean.getCode() == 200) {
                    if (getView() != null)
                        getView().uploadImgSuccess(bean);
                } else {
                    if (getView() != null)
                        getView().uploadImgFail(bean);
                }
            }

            // On a transport error the view gets uploadImgFail with null, so uploadImgFail must
            // handle both a parsed bean and null.
            @Override
            public void onError(Throwable e) {
                if (getView() != null)
                    getView().uploadImgFail(null);
            }
        }).upload(getView(), path, 3 , 9);
    }

    public void addStudentInfo(String phone, int sex, String name, int province, int city, int county, String birthday, int prematureTime, String avatarId) {
        model.addStudentInfo(phone, sex, name, province, city, county, birthday, prematureTime, avatarId).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                // Needs a Jiguang bean stored in SpUtils beforehand, such as by registration,
                // because its username and password are read here without a check.
                LoginBean.DataBean.JiguangBean jiguangBean = SpUtils.getInstance().getObject(LoginBean.DataBean.JiguangBean.class);
                String account = jiguangBean.getUsername();
                String password = jiguangBean.getPassword();
                JMessageUtils.login(account, password, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        if (getView() != null) {
                            // Response code 0 means the IM login succeeded; any other code reaches
                            // the view as an error carrying the IM message text.
                            if (responseCode == 0) {
                                LoginBean.DataBean.UserinfoBean userinfoBean = SpUtils.getInstance().getObject(LoginBean.DataBean.UserinfoBean.class);
                                String nickName = userinfoBean.getParentname();//登录的用户名 （手机号登录叫手机号 其他叫做用户名）
                                String useravatar = userinfoBean.getParentavator();//登录的用户头像
                                JMessageUtils.updateUserInfo(nickName, useravatar);
                                // The login flag is set only after the IM login succeeds and the
                                // profile update has started. A failed IM login, or a view that
                                // has already detached, leaves the flag unchanged.
                                SpUtils.getInstance().putLoginStatus(true);
                                getView().onSuccess();
                                ToastUtils.show(baseBean.getMsg());
                            } else {
                                getView().onError(new Throwable(responseMessage));
                            }
                        }
                    }
                });
            }
        });
    }
}
