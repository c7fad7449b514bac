package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.EveryWeekRecipesBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.view.IEveryWeekRecipesView;

public class EveryWeekRecipesPresenter extends BasePresenter<HomeModel, IEveryWeekRecipesView> {

    /**
     * Loads one week's recipes. schoolType and week go to the model unchanged, and only
     * successful results reach the view.
     */
    public void getEveryWeekRecipes(int schoolType, int week) {
        model.getEveryWeekRecipes(schoolType, week).subscribe(new BaseTokenObserver<EveryWeekRecipesBean>(getView()) {
            @Override
            public void next(EveryWeekRecipesBean everyWeekRecipesBean) {
                if (getView() != null) {
                    getView().getEveryWeekRecipes(everyWeekRecipesBean);
                }
            }
        });
    }
}
