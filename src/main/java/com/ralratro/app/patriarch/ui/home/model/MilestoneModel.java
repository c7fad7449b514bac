/*
 * Wraps the milestone and development-indicator endpoints of IHome so presenters get Observables
 * ready to subscribe. Each method gets the IHome service from the HttpRequest singleton and passes
 * its arguments unchanged to one endpoint. Each call is subscribed on the RxJava io scheduler, and
 * results and errors are delivered on the Android main thread. The class keeps no state, so its
 * methods can be called in any order and any number of times.
 */
package com.ralratro.app.patriarch.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.DevelopIndicatorsMonthBean;
import com.ralratro.app.patriarch.bean.MilestoneBean;
import com.ralratro.app.patriarch.bean.MilestoneHistoryBean;
import com.ralratro.app.patriarch.bean.SubmitMilestoneBean;
import com.ralratro.app.patriarch.http.IHome;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class MilestoneModel implements IModel {

    /**
     * 获取宝宝里程碑信息
     *
     * @param schoolType
     * @param studentId
     * @return
     */
    public Observable<MilestoneBean> getMilestone(int schoolType, int studentId) {
        // Putting observeOn before subscribeOn does not change the result. subscribeOn moves the
        // subscription, and with it the request, to the io scheduler wherever it sits in the
        // chain, while observeOn switches delivery to the main thread.
        return HttpRequest.getInstance().create(IHome.class).getMilestone(schoolType, studentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 宝宝里程碑提交
     *
     * @param studentId
     * @param schoolType
     * @param question
     * @param studentAgeMonth
     * @return
     */
    public Observable<SubmitMilestoneBean> submitMilepost(RequestBody studentId, RequestBody schoolType, RequestBody question, RequestBody studentAgeMonth) {
        // All four parts are already RequestBody, so the caller builds every multipart value,
        // including the question part.
        return HttpRequest.getInstance().create(IHome.class).submitMilepost(studentId, schoolType, question, studentAgeMonth)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取发育指标
     *
     * @param studentId
     * @param schoolType
     * @return
     */
    public Observable<DevelopIndicatorsMonthBean> getDevelopIndicatorsMonth(int studentId, int schoolType) {
        // The arguments here are studentId then schoolType, the reverse of getMilestone; both are
        // int, so a call site that swaps them still compiles.
        return HttpRequest.getInstance().create(IHome.class).getDevelopIndicatorsMonth(studentId, schoolType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches one month's detail by its id alone, with no student or school type, and wraps the
     * detail type nested in DevelopIndicatorsMonthBean in a BaseBean.
     */
    public Observable<BaseBean<DevelopIndicatorsMonthBean.DataBean.DetailBean>> getDevelopIndicatorsWithMonth(int monthId) {
        return HttpRequest.getInstance().create(IHome.class).getDevelopIndicatorsWithMonth(monthId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取里程碑历史
     * @param studentId
     * @param schoolType
     * @return
     */
    public Observable<MilestoneHistoryBean> getMilestoneHistory(int studentId, int schoolType) {
        return HttpRequest.getInstance().create(IHome.class).getMilestoneHistory(studentId, schoolType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
