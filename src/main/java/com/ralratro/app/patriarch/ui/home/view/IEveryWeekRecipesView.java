/*
 * View contract with one callback that delivers the weekly recipes bean to the implementing
 * screen.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.EveryWeekRecipesBean;

public interface IEveryWeekRecipesView extends IView {
    /**
     * 获取每周食谱
     *
     * @param bean
     */
    void getEveryWeekRecipes(EveryWeekRecipesBean bean);
}
