/*
 * Wraps the expert and online-doctor endpoints of IHome, plus the order and payment requests, as
 * RxJava Observables. Each method gets the shared HttpRequest instance, creates an IHome proxy,
 * forwards its arguments in order, and calls subscribeOn(Schedulers.io()) so the upstream request
 * starts on the io scheduler. Most methods then observe on the Android main thread so subscribers
 * can update views. getAliPayOrderInfo and getWxPayInfo are the only two that observe on
 * Schedulers.newThread() instead. The class holds no fields, so its methods can be called in any
 * order.
 */
package com.ralratro.app.patriarch.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.patriarch.bean.AliPayBean;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.DoctorDetailsBean;
import com.ralratro.app.patriarch.bean.EducationExpertAgeBean;
import com.ralratro.app.patriarch.bean.EducationExpertBean;
import com.ralratro.app.patriarch.bean.EducationExpertDetailsBean;
import com.ralratro.app.patriarch.bean.ExpertCommentBean;
import com.ralratro.app.patriarch.bean.MedicalDepartmentBean;
import com.ralratro.app.patriarch.bean.MedicalExpertBean;
import com.ralratro.app.patriarch.bean.WxPayBean;
import com.ralratro.app.patriarch.http.IHome;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @描述: 专家会诊
 */
public class ExpertModel implements IModel {


    /**
     * 幼教配置
     */
    public Observable<EducationExpertAgeBean> getEducationExpertAge() {
        // Takes no arguments; the returned EducationExpertAgeBean comes straight from
        // IHome.getEducationExpertAge.
        return HttpRequest
                .getInstance()
                .create(IHome.class)
                .getEducationExpertAge()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 幼教专家列表
     */
    public Observable<EducationExpertBean> getEducationExpert(Integer ageId, Integer order) {
        // ageId and order are boxed, so callers can pass null. How a null is sent depends on
        // IHome.
        return HttpRequest
                .getInstance()
                .create(IHome.class)
                .getEducationExpert(ageId, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 幼教专家详情
     */
    public Observable<EducationExpertDetailsBean> getEducationExpertDetails(int schoolType, int studentId, int expertId) {
        // schoolType, studentId and expertId are forwarded unchanged and in this order.
        return HttpRequest
                .getInstance()
                .create(IHome.class)
                .getEducationExpertDetails(schoolType, studentId, expertId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 在线医生科室
     */
    public Observable<MedicalDepartmentBean> getMedicalExpertDepartment() {
        // Takes no arguments and mirrors getEducationExpertAge for the doctor side.
        return HttpRequest
                .getInstance()
                .create(IHome.class)
                .getMedicalExpertDepartment()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 在线医生列表
     */
    public Observable<MedicalExpertBean> getMedicalExpertList(Integer departmentId, Integer order) {
        // Both filters are Integer and may be null, the same as the two filters of
        // getEducationExpert above.
        return HttpRequest
                .getInstance()
                .create(IHome.class)
                .getMedicalExpertList(departmentId, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 在线医生详情
     */
    public Observable<DoctorDetailsBean> getDoctorDetails(int schoolType, int studentId, int doctorId) {
        // Mirrors getEducationExpertDetails, with a doctor id in place of the expert id. All three
        // ints are positional, so swapping two of them still compiles.
        return HttpRequest
                .getInstance()
                .create(IHome.class)
                .getDoctorDetails(schoolType, studentId, doctorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 生成订单
     */
    public Observable<BaseBean<BaseBean.DataBean>> order(String order_no,
                                                         int type,
                                                         int expert_id,
                                                         int pay_type,
                                                         int term,
                                                         double total_amount,
                                                         int num,
                                                         String userInfo,
                                                         String order,
                                                         int delete_status) {
        // All ten parameters are passed by position. Six are ints (type, expert_id, pay_type,
        // term, num, delete_status) and three are Strings, so swapping two values of the same type
        // compiles without error and fills the wrong fields. total_amount is a double and is
        // forwarded as it is.
        return HttpRequest
                .getInstance()
                .create(IHome.class)
                .order(order_no, type, expert_id, pay_type, term, total_amount, num, userInfo, order, delete_status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求支付宝支付
     */
    public Observable<AliPayBean> getAliPayOrderInfo(String order_no, int type, double total_amount, String subject) {
        // Observes on Schedulers.newThread() rather than on the main thread, so the subscriber
        // runs on a new background thread and has to switch to the main thread before touching
        // views.
        return HttpRequest
                .getInstance()
                .create(IHome.class)
                .getAliPayOrderInfo(order_no, type, total_amount, subject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
    }

    /**
     * 请求微信支付的信息
     */
    public Observable<WxPayBean> getWxPayInfo(String order_no, String subject) {
        // Uses the same threading as getAliPayOrderInfo: results arrive on a thread from
        // Schedulers.newThread(), not on the main thread.
        return HttpRequest
                .getInstance()
                .create(IHome.class)
                .getWxPayInfo(order_no, subject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
    }

    /**
     * 专家评论
     */
    public Observable<ExpertCommentBean> getExpertComment(int schoolType, int expertType, int expertId) {
        // The argument order schoolType, expertType, expertId must match IHome.getExpertComment.
        return HttpRequest
                .getInstance()
                .create(IHome.class)
                .getExpertComment(schoolType, expertType, expertId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
