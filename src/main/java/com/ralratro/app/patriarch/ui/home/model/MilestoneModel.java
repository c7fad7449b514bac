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

/**
 * Thin wrapper over the IHome service. Each method returns a cold Observable, so no request is
 * sent until a presenter subscribes.
 */
public class MilestoneModel implements IModel {

    /**
     * 获取宝宝里程碑信息
     *
     * @param studentId
     * @param month
     * @return
     */
    public Observable<MilestoneBean> getMilestone(int studentId, int month) {
        // subscribeOn applies to the whole upstream wherever it sits. The call runs on the io
        // scheduler and results arrive on the main thread, even though observeOn comes first.
        return HttpRequest.getInstance().create(IHome.class).getMilestone(studentId, month)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 宝宝里程碑提交
     *
     * @param studentId
     * @param month
     * @param stage
     * @param files_img
     * @return
     */
    public Observable<SubmitMilestoneBean> submitMilepost(RequestBody studentId, RequestBody month, RequestBody stage, RequestBody files_img) {
        // All four parts are already RequestBody, so the caller builds every multipart value,
        // including the image part.
        return HttpRequest.getInstance().create(IHome.class).submitMilepost(studentId, month, stage, files_img)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取发育指标
     *
     * @param studentId
     * @param month
     * @return
     */
    public Observable<DevelopIndicatorsMonthBean> getDevelopIndicatorsMonth(int studentId, int month) {
        return HttpRequest.getInstance().create(IHome.class).getDevelopIndicatorsMonth(studentId, month)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unlike getDevelopIndicatorsMonth, this takes no student id and wraps the detail bean in
     * BaseBean.
     */
    public Observable<BaseBean<DevelopIndicatorsMonthBean.DataBean.DetailBean>> getDevelopIndicatorsWithMonth(int month) {
        return HttpRequest.getInstance().create(IHome.class).getDevelopIndicatorsWithMonth(month)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取里程碑历史
     * @param studentId
     * @param month
     * @return
     */
    public Observable<MilestoneHistoryBean> getMilestoneHistory(int studentId, int month) {
        return HttpRequest.getInstance().create(IHome.class).getMilestoneHistory(studentId, month)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
