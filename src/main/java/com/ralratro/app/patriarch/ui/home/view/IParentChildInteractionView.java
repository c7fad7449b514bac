/*
 * Parent-child interaction view contract: three callbacks each receive one bean, for interactions,
 * interaction types and screening guidelines, and recordSuccess signals a saved record without
 * data.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.InteractionBean;
import com.ralratro.app.patriarch.bean.InteractionTypeBean;
import com.ralratro.app.patriarch.bean.ScreenGuidelineBean;

public interface IParentChildInteractionView extends IView {
    /**
     * 亲子互动
     *
     * @param bean
     */
    void getInteraction(InteractionBean bean);

    /**
     * 亲子互动类型
     *
     * @param bean
     */
    void getParentChildInteractionType(InteractionTypeBean bean);

    /**
     * 筛查指导
     *
     * @param bean
     */
    void getScreenGuideline(ScreenGuidelineBean bean);

    /**
     * 记录成功
     */
    void recordSuccess();
}
