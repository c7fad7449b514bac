/*
 * Builds the IHome requests for parent-child interaction content: interaction types, a single
 * interaction, a watch record for a video and the screening guideline. Each method passes its
 * arguments straight to its IHome endpoint. It returns the Observable subscribed on the io
 * scheduler with delivery on the Android main thread, so subscribers can update views directly. No
 * state is kept between calls.
 */
package com.ralratro.app.patriarch.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.InteractionBean;
import com.ralratro.app.patriarch.bean.InteractionTypeBean;
import com.ralratro.app.patriarch.bean.ScreenGuidelineBean;
import com.ralratro.app.patriarch.http.IHome;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ParentChildInteractionModel implements IModel {

    /**
     * 获取亲子互动类型
     *
     * @param type
     * @return
     */
    public Observable<InteractionTypeBean> getParentChildInteractionType(int type) {
        // type goes to the endpoint as given, and no range is checked here.
        return HttpRequest.getInstance().create(IHome.class).getParentChildInteractionType(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取互动
     *
     * @param id
     * @return
     */
    public Observable<InteractionBean> getInteraction(int id) {
        return HttpRequest.getInstance().create(IHome.class).getInteraction(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交观看记录
     *
     * @param categoryId
     * @param videoId
     * @return
     */
    public Observable<BaseBean> recordWatch(int categoryId, int videoId) {
        // BaseBean is used raw here, with no type argument, so any payload in the watch-record
        // response reaches subscribers untyped; categoryId and videoId are forwarded in that
        // order.
        return HttpRequest.getInstance().create(IHome.class).recordWatch(categoryId, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 筛查指南
     *
     * @param schoolType
     * @param studentId
     * @return
     */
    public Observable<ScreenGuidelineBean> getScreenGuideline(int schoolType, int studentId) {
        // schoolType and studentId are passed through as given, and no range is checked here.
        return HttpRequest.getInstance().create(IHome.class).getScreenGuideline(schoolType, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
