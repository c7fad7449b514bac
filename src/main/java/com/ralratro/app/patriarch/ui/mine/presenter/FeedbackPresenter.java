/*
 * Drives the feedback screen: uploading a picture and submitting the feedback. upload hands the
 * file to the UploadUtils singleton, parses its JSON reply into an UploadBean and sends the result
 * to the view as a success or a failure. confirm posts the feedback through MineModel.feedback and
 * signals the view once a reply arrives.
 */
package com.ralratro.app.patriarch.ui.mine.presenter;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.http.UploadUtils;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.UploadBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.IFeedback;

public class FeedbackPresenter extends BasePresenter<MineModel, IFeedback> {

    /**
     * 上传图片
     *
     * @param path 路径
     */
    public void upload(String path, int type) {
        // The listener is attached before upload is invoked on the same instance. The final
        // argument 4 is passed as is, whereas MinePresenter passes 1.
        UploadUtils.getInstance()
                .setOnUploadResultListener(new UploadUtils.OnUploadResultListener() {
                    @Override
                    public void onNext(String value) {
                        // A new Gson parses each raw reply. Code 200 counts as success; any other
                        // code, for example 500, goes to uploadImgFail along with the parsed bean.
                        UploadBean bean = new Gson().fromJson(value, UploadBean.class);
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
                            // A transport error passes null, so the view's uploadImgFail must
                            // accept a null bean.
                            getView().uploadImgFail(null);
                        }
                    }
                }).upload(getView(), path, type, 4);
    }

    /**
     * @Description 反馈修改
     */
    public void confirm(int schoolType, int type, String content, Integer imgId1, Integer imgId2, Integer imgId3) {
        // The response body is never read. Any emitted value counts as success and leads to
        // confirmResult when a view is present.
        model.feedback(schoolType, type, content, imgId1, imgId2, imgId3)
                .subscribe(new BaseTokenObserver<BaseBean<Integer>>(getView()) {
                    @Override
                    public void next(BaseBean<Integer> baseBean) {
                        if (getView() != null) {
                            getView().confirmResult();
                        }
                    }
                });
    }
}
