/*
 * Drives the class circle screen. It loads a page of posts, sends likes and sends comments through
 * HomeModel, and reports each success to IClassCircleView. Every call subscribes a
 * BaseTokenObserver tied to the current view, and a result is passed on only if a view is still
 * attached.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.ClassCircleBean;
import com.ralratro.app.patriarch.bean.ClassCircleLikedBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.view.IClassCircleView;

public class ClassCirclePresenter extends BasePresenter<HomeModel, IClassCircleView> {

    /**
     * 获取班级圈列表
     *
     * @param page
     */
    public void getClassCircle(int page) {
        // The list is always fetched for Constants.SCHOOLTYPE and Constants.STUID as read at call
        // time, with null as the third argument; only the page number comes from the caller.
        model.getClassCircle(Constants.SCHOOLTYPE, Constants.STUID, null, page).subscribe(new BaseTokenObserver<ClassCircleBean>(getView()) {
            @Override
            public void next(ClassCircleBean bean) {
                if (getView() != null)
                    getView().getClassCircle(bean);
            }
        });
    }

    /**
     * 点赞
     *
     * @param schoolType
     * @param studentId
     * @param topicId
     */
    public void addLiked(int schoolType, int studentId, int topicId) {
        // schoolType, studentId and topicId go to the like request unchanged, and the whole
        // ClassCircleLikedBean is handed to the view.
        model.addLiked(schoolType, studentId, topicId).subscribe(new BaseTokenObserver<ClassCircleLikedBean>(getView()) {
            @Override
            public void next(ClassCircleLikedBean bean) {
                if (getView() != null)
                    getView().addLiked(bean);
            }
        });
    }

    /**
     * 评论
     *
     * @param schoolType
     * @param studentId
     * @param topicId
     * @param content
     */
    public void addComment(int schoolType, int studentId, int topicId, String content) {
        // The comment response is typed as ModifyPwdBean, and the view's addComment takes no
        // arguments, so the view learns only that the comment succeeded and any data in the
        // response is discarded.
        model.addComment(schoolType, studentId, topicId, content).subscribe(new BaseTokenObserver<ModifyPwdBean>(getView()) {
            @Override
            public void next(ModifyPwdBean bean) {
                if (getView() != null)
                    getView().addComment();
            }
        });
    }

}
