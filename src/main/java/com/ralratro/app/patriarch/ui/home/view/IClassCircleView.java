/*
 * View callbacks for a class circle screen: the circle arrives as a bean, an added comment is
 * signalled without data, and a like returns its bean.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.ClassCircleBean;
import com.ralratro.app.patriarch.bean.ClassCircleLikedBean;

public interface IClassCircleView extends IView {
    /**
     * 获取班级圈
     *
     * @param bean
     */
    void getClassCircle(ClassCircleBean bean);

    /**
     * 添加评论
     */
    void addComment();

    /**
     * 添加点赞
     */
    void addLiked(ClassCircleLikedBean bean);
}
