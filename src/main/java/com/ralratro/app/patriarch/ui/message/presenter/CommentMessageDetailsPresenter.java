/*
 * Forwards requests from a comment-details screen to HomeModel and passes each reply to the view.
 * Each method subscribes a BaseTokenObserver built with the current view. Its next callback hands
 * the result to the matching view method only while getView() is non-null, so a reply that arrives
 * after the view is gone is dropped. getClassCircle takes school type and student id from
 * Constants, while addLiked and addComment take them from the caller.
 */
package com.ralratro.app.patriarch.ui.message.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.ClassCircleBean;
import com.ralratro.app.patriarch.bean.ClassCircleLikedBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.message.view.ICommentMessageDetailsView;

public class CommentMessageDetailsPresenter extends BasePresenter<HomeModel,ICommentMessageDetailsView> {

    public void getClassCircle(int topicId) {
        // Fetches the class-circle post of topicId for the student in Constants. The last argument
        // is always 1 here.
        model.getClassCircle(Constants.SCHOOLTYPE, Constants.STUID, topicId, 1)
                .subscribe(new BaseTokenObserver<ClassCircleBean>(getView()) {
                    @Override
                    public void next(ClassCircleBean classCircleBean) {
                        // The view may have been detached while the request was in flight; this
                        // check keeps the callback from calling into a missing view.
                        if (getView() != null) {
                            getView().getClassCircle(classCircleBean);
                        }
                    }
                });
    }

    public void addLiked(int schoolType, int studentId, int topicId) {
        model.addLiked(schoolType, studentId, topicId)
                .subscribe(new BaseTokenObserver<ClassCircleLikedBean>(getView()) {
                    @Override
                    public void next(ClassCircleLikedBean classCircleLikedBean) {
                        if (getView() != null) {
                            getView().addLiked(classCircleLikedBean);
                        }
                    }
                });
    }

    /**
     * The reply is typed as ModifyPwdBean but its content is not read: the view's addComment takes
     * no argument, so only the arrival of a reply is passed on.
     */
    public void addComment(int schoolType,int studentId,int topicId,String content) {
        model.addComment(schoolType,studentId,topicId,content)
                .subscribe(new BaseTokenObserver<ModifyPwdBean>(getView()) {
                    @Override
                    public void next(ModifyPwdBean	 modifyPwdBean) {
                        if (getView() != null) {
                            getView().addComment();
                        }
                    }
                });
    }


}
