/*
 * Fills the home screen from HomeModel. initData loads the banner, articles and user info from one
 * response, and refreshArticle reloads just the articles. Both subscribe a BaseTokenObserver tied
 * to the current view and push data only when the response code is 200 and a view is attached.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.HomeArticleBean;
import com.ralratro.app.patriarch.bean.HomeBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.view.IHomeView;

public class HomePresenter extends BasePresenter<HomeModel, IHomeView> {
    //初始化首页数据
    public void initData() {
        model.getHomeInfo().subscribe(new BaseTokenObserver<HomeBean>(getView()) {

            @Override
            public void next(HomeBean bean) {
                if (getView() != null) {
                    // A code other than 200 is dropped silently, so the view keeps its previous
                    // banner, articles and user info; on 200 the three init calls run in this
                    // order.
                    if (bean.getCode() == 200) {
                        getView().initBanner(bean.getData().getBanner());
                        getView().initArticle(bean.getData().getArticle());
                        getView().initUserInfo(bean.getData().getUserinfo());
                    }
                }
            }
        });
    }

    public void refreshArticle() {
        model.refreshHomeArticle().subscribe(new BaseTokenObserver<HomeArticleBean>(getView()) {
            @Override
            public void next(HomeArticleBean homeArticleBean) {
                // Only the article list is replaced; banner and user info stay untouched, and a
                // non-200 code or a detached view changes nothing.
                if (homeArticleBean.getCode() == 200 && getView() != null) {
                    getView().initArticle(homeArticleBean.getData().getArticle());
                }
            }
        });
    }
}
