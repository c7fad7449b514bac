/*
 * View callbacks for entering baby info: image upload success and failure both carry the upload
 * bean, while onSuccess carries nothing.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.UploadBean;

public interface IInputBabyInfoView extends IView {
    void uploadImgSuccess(UploadBean bean);

    void uploadImgFail(UploadBean bean);

    void onSuccess();
}
