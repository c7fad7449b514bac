package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.EveryWeekRecipesBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.view.IEveryWeekRecipesView;

public class EveryWeekRecipesPresenter extends BasePresenter<HomeModel, IEveryWeekRecipesView> {

    /**
     * Loads one page of weekly recipes. page and pagesize go to the model unchanged, and only
     * successful results reach the view.
     */
    public void getEveryWeekRecipes(int page, int pagesize) {
        model.getEveryWeekRecipes(page, pagesize).subscribe(new BaseTokenObserver<EveryWeekRecipesBean>(getView()) {
            @Override
            public void next(EveryWeekRecipesBean everyWeekRecipesBean) {
                if (getView() != null) {
                    getView().getEveryWeekRecipes(everyWeekRecipesBean);
                }
            }
        });
    }
}
