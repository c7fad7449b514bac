/*
 * Callbacks for the personal "mine" screen. A presenter calls them after an avatar image upload
 * succeeds or fails and after the header image or sex is changed. It also uses them to deliver the
 * personal info and the collection list and to report a cancelled collection.
 */
package com.ralratro.app.patriarch.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.CollectionArticleBean;
import com.ralratro.app.patriarch.bean.PersonalInfoBean;
import com.ralratro.app.patriarch.bean.UploadBean;

public interface IMineView extends IView {
    /**
     * 获取图片上传成功
     * @param bean
     */
    void uploadImgSuccess(UploadBean bean);

    /**
     * 图片上传失败
     * @param bean
     */
    void uploadImgFail(UploadBean bean);

    /**
     * 修改头像成功
     */
    void modifyHeaderImgSuccess();

    /**
     * 获取个人信息成功
     * @param bean
     */
    void getPersonalInfo(PersonalInfoBean bean);

    /**
     * 修改性别成功
     */
    void modifyPersonalSexSuccess();

    /**
     * 获取我的收藏
     * @param bean
     */
    void getMyCollection(CollectionArticleBean bean);

    /**
     * 取消收藏成功
     */
    void cancelCollectSuccess();
}
