/*
 * Serves the mine screen: loading profile info and collected articles, changing the avatar and
 * sex, uploading a picture, and cancelling a collected article. Most calls go through MineModel
 * with a BaseTokenObserver. The picture goes through UploadUtils, and the cancellation goes
 * through a HomeModel created on the spot. Results reach the view only when getView() is not null.
 * The reply beans of the avatar, sex and cancel calls are not read.
 */
package com.ralratro.app.patriarch.ui.mine.presenter;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.http.UploadUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.CollectionArticleBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.bean.PersonalInfoBean;
import com.ralratro.app.patriarch.bean.UploadBean;
import com.ralratro.app.patriarch.bean.WebViewCollectionBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.IMineView;

public class MinePresenter extends BasePresenter<MineModel, IMineView> {

    /**
     * 获取个人信息
     */
    public void getPersonalInfo(int schoolType,int studentId) {
        // The PersonalInfoBean is handed to the view whole.
        model.getPersonalInfo(schoolType,studentId)
                .subscribe(new BaseTokenObserver<PersonalInfoBean>(getView()) {
                    @Override
                    public void next(PersonalInfoBean personalInfoBean) {
                        if (getView() != null) {
                            getView().getPersonalInfo(personalInfoBean);
                        }
                    }
                });
    }

    /**
     * 更改头像
     */
    public void modifyHeaderImg(int id) {
        // id is sent as given, and success is reported without reading the BaseBean.
        model.modifyHeaderImg(id)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean bean) {
                        if (getView() != null) {
                            getView().modifyHeaderImgSuccess();
                        }
                    }
                });
    }

    /**
     * 修改性别
     */
    public void modifyPersonalSex(String token, int sex) {
        // token and sex are forwarded unchanged, and the ModifyPwdBean reply is not inspected.
        model.modifyPersonalSex(token, sex)
                .subscribe(new BaseTokenObserver<ModifyPwdBean>(getView()) {
                    @Override
                    public void next(ModifyPwdBean bean) {
                        if (getView() != null) {
                            getView().modifyPersonalSexSuccess();
                        }
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param path 路径
     */
    public void uploadPic(String path, int type) {
        // Unlike FeedbackPresenter.upload, this one toasts the message for every parsed reply, and
        // its last upload argument is 1 rather than 4.
        UploadUtils.getInstance()
                .setOnUploadResultListener(new UploadUtils.OnUploadResultListener() {
                    @Override
                    public void onNext(String value) {
                        UploadBean bean = new Gson().fromJson(value, UploadBean.class);
                        // The toast comes before the code check and outside any view check, so
                        // both success (code 200) and failure messages are shown, even with no
                        // view attached.
                        ToastUtils.show(bean.getMsg());
                        if (bean.getCode() == 200) {
                            if (getView() != null) {
                                getView().uploadImgSuccess(bean);
                            }
                        } else {
                            if (getView() != null) {
                                getView().uploadImgFail(bean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            // A null bean marks a transport error rather than a server reply.
                            getView().uploadImgFail(null);
                        }
                    }
                }).upload(getView(), path, type, 1);
    }

    /**
     * 获取收藏
     */
    public void getMyCollection(int schoolType, int studentId) {
        // The CollectionArticleBean goes to the view as received.
        model.getMyCollection(schoolType, studentId)
                .subscribe(new BaseTokenObserver<CollectionArticleBean>(getView()) {
                    @Override
                    public void next(CollectionArticleBean bean) {
                        if (getView() != null) {
                            getView().getMyCollection(bean);
                        }
                    }
                });
    }

    /**
     * 取消收藏
     */
    public void cancelCollect(int schoolType, int studentId, int articleId) {
        // The collection request lives on HomeModel, so a new HomeModel is built on each call. The
        // WebViewCollectionBean reply is not examined before cancelCollectSuccess is called.
        new HomeModel().collectArticle(schoolType, studentId, articleId)
                .subscribe(new BaseTokenObserver<WebViewCollectionBean>(getView()) {
                    @Override
                    public void next(WebViewCollectionBean bean) {
                        if (getView() != null) {
                            getView().cancelCollectSuccess();
                        }
                    }
                });
    }
}
