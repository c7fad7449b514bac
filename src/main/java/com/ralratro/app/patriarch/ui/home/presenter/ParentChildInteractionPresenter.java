/*
 * Works through ParentChildInteractionModel to load interaction categories, the interactions
 * within a category and screening guidelines, and to record that a video was watched. The four
 * calls share no state. The guideline request takes its school type and student id from Constants,
 * while the others take ids from the caller. Each response reaches the view only when one is
 * attached.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.InteractionBean;
import com.ralratro.app.patriarch.bean.InteractionTypeBean;
import com.ralratro.app.patriarch.bean.ScreenGuidelineBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.ParentChildInteractionModel;
import com.ralratro.app.patriarch.ui.home.view.IParentChildInteractionView;

public class ParentChildInteractionPresenter extends BasePresenter<ParentChildInteractionModel, IParentChildInteractionView> {

    public void getParentChildInteractionType(int type) {
        // type goes to the model unchanged.
        model.getParentChildInteractionType(type).subscribe(new BaseTokenObserver<InteractionTypeBean>(getView()) {
            @Override
            public void next(InteractionTypeBean bean) {
                if (getView() != null) {
                    getView().getParentChildInteractionType(bean);
                }
            }
        });
    }

    public void getInteraction(int categoryId) {
        // categoryId goes to the model unchanged.
        model.getInteraction(categoryId).subscribe(new BaseTokenObserver<InteractionBean>(getView()) {
            @Override
            public void next(InteractionBean bean) {
                if (getView() != null) {
                    getView().getInteraction(bean);
                }
            }
        });
    }

    /**
     * cateId and videoId go to the model unchanged. The response body is ignored, and the view is
     * only told that recording succeeded, with no data.
     */
    public void recordWatch(int cateId, int videoId) {
        model.recordWatch(cateId, videoId).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                if (getView() != null) {
                    getView().recordSuccess();
                }
            }
        });
    }

    public void getScreenGuideline(){
        // Takes no caller arguments: school type and then student id come from Constants.
        model.getScreenGuideline(Constants.SCHOOLTYPE, Constants.STUID).subscribe(new BaseTokenObserver<ScreenGuidelineBean>(getView()) {
            @Override
            public void next(ScreenGuidelineBean bean) {
                if (getView() != null) {
                    getView().getScreenGuideline(bean);
                }
            }
        });
    }
}
