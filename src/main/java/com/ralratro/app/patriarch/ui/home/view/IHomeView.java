/*
 * Home screen contract: each of its three callbacks receives one list nested in HomeBean's data,
 * for articles, user info and banners.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.HomeBean;

import java.util.List;

public interface IHomeView extends IView {

    void initArticle(List<HomeBean.DataBean.ArticleBean> article);

    void initUserInfo(List<HomeBean.DataBean.UserinfoBean> userinfo);

    void initBanner(List<HomeBean.DataBean.BannerBean> banner);
}
