/*
 * View contract whose only callback delivers an expert comment bean to the screen.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.ExpertCommentBean;

public interface IExpertCommentView extends IView {
    /**
     * 获取专家评论
     *
     * @param bean
     */
    void getComment(ExpertCommentBean bean);
}
