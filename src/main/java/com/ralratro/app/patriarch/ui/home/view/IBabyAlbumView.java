/*
 * Declares the view callbacks for a baby album screen: one receives the album list bean, and the
 * other receives a single album's details bean.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.BabyAlbumBean;
import com.ralratro.app.patriarch.bean.BabyAlbumDetailsBean;

public interface IBabyAlbumView extends IView {
    /**
     * 获取儿童相册
     *
     * @param bean
     */
    void getBabyAlbum(BabyAlbumBean bean);

    /**
     * 获取儿童相册详情
     *
     * @param bean
     */
    void getBabyAlbumDetails(BabyAlbumDetailsBean bean);
}
