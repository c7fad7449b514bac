/*
 * Screener view callbacks: the screening data arrives as a bean, and the screening result arrives
 * as a plain info string.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.ScreenBean;

public interface ISymptomScreenerView extends IView {
    /**
     * 获取筛查
     *
     * @param screenBean
     */
    void getScreen(ScreenBean screenBean);

    /**
     * 获取筛查结果
     *
     * @param info
     */
    void getScreenDetails(String info);
}
