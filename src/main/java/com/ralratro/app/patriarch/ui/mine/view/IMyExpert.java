/*
 * Callback that delivers the "my expert" response bean to its screen.
 */
package com.ralratro.app.patriarch.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.MyExpertBean;

public interface IMyExpert extends IView {
    /**
     * 获取我的老师
     * @param bean
     */
    void getMyExpert(MyExpertBean bean);
}
