/*
 * Loads symptom-screening content through SymptomScreenerModel: a screen list for a category and
 * the detail content for one item by id. The details use the same DevelopIndicatorsMonthBean
 * detail type as the milestone month view.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.DevelopIndicatorsMonthBean;
import com.ralratro.app.patriarch.bean.ScreenBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.SymptomScreenerModel;
import com.ralratro.app.patriarch.ui.home.view.ISymptomScreenerView;

public class SymptomScreenerPresenter extends BasePresenter<SymptomScreenerModel, ISymptomScreenerView> {

    public void getScreen(int categoryId) {
        // The first argument is always 1. Only the category id comes from the caller.
        model.getScreen(1, categoryId).subscribe(new BaseTokenObserver<ScreenBean>(getView()) {
            @Override
            public void next(ScreenBean bean) {
                if (getView() != null) {
                    getView().getScreen(bean);
                }
            }
        });
    }

    /**
     * id goes to the model unchanged.
     */
    public void getScreenDetails(int id) {
        model.getScreenDetails(id).subscribe(new BaseTokenObserver<BaseBean<DevelopIndicatorsMonthBean.DataBean.DetailBean>>(getView()) {
            @Override
            public void next(BaseBean<DevelopIndicatorsMonthBean.DataBean.DetailBean> bean) {
                if (getView() != null) {
                    // The view receives only getContent() of the response data, not the whole
                    // bean.
                    getView().getScreenDetails(bean.getData().getContent());
                }
            }
        });
    }
}
