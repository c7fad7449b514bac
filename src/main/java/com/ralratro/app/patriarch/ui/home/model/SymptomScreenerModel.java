/*
 * Supplies the symptom screener's two IHome requests: a screen looked up by type and category, and
 * the details of one category. Each is subscribed on the io scheduler, with results delivered on
 * the Android main thread.
 */
package com.ralratro.app.patriarch.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.DevelopIndicatorsMonthBean;
import com.ralratro.app.patriarch.bean.ScreenBean;
import com.ralratro.app.patriarch.http.IHome;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SymptomScreenerModel implements IModel {
    /**
     * type and categoryId go to getScreen in this order, unchanged, and nothing here checks their
     * range.
     */
    public Observable<ScreenBean> getScreen(int type, int categoryId) {
        return HttpRequest.getInstance().create(IHome.class).getScreen(type, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes only the category id and reuses the development-indicator detail bean as its response type.
     */
    public Observable<BaseBean<DevelopIndicatorsMonthBean.DataBean.DetailBean>> getScreenDetails(int categoryId) {
        return HttpRequest.getInstance().create(IHome.class).getScreenDetails(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
