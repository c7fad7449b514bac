/*
 * Callback that delivers the parent–student relationship bean to the swap-baby screen.
 */
package com.ralratro.app.patriarch.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.ParentChildBean;

public interface ISwapBabyInfo extends IView {
    /**
     * 获取家长学生关系通知
     * @param bean
     */
    void getStudent(ParentChildBean bean);
}
