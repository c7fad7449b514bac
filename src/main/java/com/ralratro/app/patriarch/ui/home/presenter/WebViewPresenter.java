/*
 * Sends an article collect request through HomeModel. The status in the response decides both the
 * toast text and the flag passed to the view.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.patriarch.bean.WebViewCollectionBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.view.IWebView;

public class WebViewPresenter extends BasePresenter<HomeModel, IWebView> {

    public void collectionArticle(int schoolType, int studentId, int articleId) {
        model.collectArticle(schoolType, studentId, articleId).subscribe(new BaseTokenObserver<WebViewCollectionBean>(getView()) {
            @Override
            public void next(WebViewCollectionBean bean) {
                // A status of 1 means the article is now collected. Any other value, such as 0,
                // shows the cancel message and passes false to the view.
                if (bean.getData().getStatus() == 1) {
                    // The toast shows even when no view is attached.
                    ToastUtils.show("收藏成功");
                } else {
                    ToastUtils.show("取消成功");
                }

                if (getView() != null) {
                    getView().collect(bean.getData().getStatus() == 1);
                }
            }
        });
    }
}
