/*
 * Callbacks through which the feedback flow reports the image upload result, success or failure,
 * and the confirmed dispute result to its screen.
 */
package com.ralratro.app.patriarch.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.UploadBean;

public interface IFeedback extends IView {
    /**
     * 图片上传成功
     * @param bean
     */
    void uploadImgSuccess(UploadBean bean);

    /**
     * 图片上传失败
     * @param bean
     */
    void uploadImgFail(UploadBean bean);

    /**
     * 确认异议结果
     */
    void confirmResult();
}
