package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.ExpertCommentBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.view.IExpertCommentView;

public class ExpertCommentPresenter extends BasePresenter<ExpertModel, IExpertCommentView> {

    /**
     * 获取专家评论
     */
    public void getExpertComment(int expertType, int expertId) {
        // The school type is read from Constants.SCHOOLTYPE at call time, so callers pass only
        // the expert type and id.
        model.getExpertComment(Constants.SCHOOLTYPE, expertType, expertId).subscribe(new BaseTokenObserver<ExpertCommentBean>(getView()) {
            @Override
            public void next(ExpertCommentBean commentBean) {
                if (getView() != null) {
                    getView().getComment(commentBean);
                }
            }
        });
    }
}
