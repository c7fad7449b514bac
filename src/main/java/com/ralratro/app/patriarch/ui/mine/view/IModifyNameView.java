/*
 * Single callback the screen gets once a name change succeeds.
 */
package com.ralratro.app.patriarch.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;

public interface IModifyNameView extends IView {
    /**
     * 修改姓名成功
     */
    void modifyNameSuccess();
}
