/*
 * Wraps each remote call of the mine section as an RxJava Observable for the presenters to
 * subscribe to. Every method gets a service from the shared HttpRequest instance. All use IMine
 * except sendCode, which uses ILogin. Each forwards its arguments unchanged and attaches the same
 * two schedulers, so the request is subscribed on the io scheduler and its result or error is
 * delivered on the Android main thread. The class holds no state, and each method calls
 * create(...) again rather than keeping a service object.
 */
package com.ralratro.app.patriarch.ui.mine.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.CollectionArticleBean;
import com.ralratro.app.patriarch.bean.GetImGroupIdBean;
import com.ralratro.app.patriarch.bean.GuidanceFileBean;
import com.ralratro.app.patriarch.bean.GuidanceFileDetailsBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.bean.MyExpertBean;
import com.ralratro.app.patriarch.bean.MyOrderBean;
import com.ralratro.app.patriarch.bean.MyOrderDetailsBean;
import com.ralratro.app.patriarch.bean.ParentChildBean;
import com.ralratro.app.patriarch.bean.PersonalInfoBean;
import com.ralratro.app.patriarch.http.ILogin;
import com.ralratro.app.patriarch.http.IMine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The class has no fields, so one instance can serve any presenter, and its methods do not depend
 * on each other or on any call order.
 */
public class MineModel implements IModel {

    /**
     * 获取个人信息
     */
    public Observable<PersonalInfoBean> getPersonalInfo(int schoolType,int studentId) {
        // subscribeOn takes effect wherever it sits in the chain, so placing it after observeOn
        // still runs the subscription on Schedulers.io(). observeOn moves only what follows it,
        // the presenter's observer, onto the main thread.
        return HttpRequest.getInstance().create(IMine.class)
                .getPersonalInfo(schoolType,studentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 更改头像
     */
    public Observable<BaseBean> modifyHeaderImg(int id) {
        // Only the image id is sent. No token is passed, unlike the name and sex changes below,
        // and the reply is a plain BaseBean.
        return HttpRequest.getInstance().create(IMine.class)
                .modifyHeaderImg(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 修改名字
     */
    public Observable<ModifyPwdBean> modifyPersonalName(String token, String name) {
        // The token travels as an explicit argument. The reply type ModifyPwdBean is shared with
        // the sex, cancel, password and phone calls, so the type name says nothing about which
        // request produced it.
        return HttpRequest.getInstance().create(IMine.class)
                .modifyPersonalName(token, name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    /**
     * 修改性别
     */
    public Observable<ModifyPwdBean> modifyPersonalSex(String token, int sex) {
        // sex is sent as a plain int and its range is not checked here.
        return HttpRequest.getInstance().create(IMine.class)
                .modifyPersonalSex(token, sex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取订单列表
     */
    public Observable<MyOrderBean> getMyOrderList(int schoolType, int studentId, Integer status) {
        // status is a boxed Integer, unlike schoolType and studentId, so a caller may pass null. It is
        // handed to IMine as given.
        return HttpRequest.getInstance().create(IMine.class)
                .getMyOrderList(schoolType, studentId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 保存群id
     */
    public Observable<String> saveGroupId(long groupId, int orderFrom, int orderId, String targetType, String msgFromType) {
        // The reply is a raw String rather than a bean. groupId is a long while the two order ids
        // stay int, so a group id too large for an int must not be narrowed by callers.
        return HttpRequest.getInstance().create(IMine.class)
                .saveGroupId(groupId, orderFrom, orderId, targetType, msgFromType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取群id
     */
    public Observable<GetImGroupIdBean> getImGroupId(int orderId, int orderFrom) {
        // The scheduler pair is written in the other order here, with subscribeOn first, but the
        // threading is identical. Note that orderId precedes orderFrom, the reverse of
        // saveGroupId's parameter order.
        return HttpRequest.getInstance().create(IMine.class)
                .getImGroupId(orderId, orderFrom)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消订单
     */
    public Observable<ModifyPwdBean> cancelOrder(String token, int schoolType, int orderId) {
        // token, schoolType and orderId are forwarded in exactly that order.
        return HttpRequest.getInstance().create(IMine.class)
                .cancelOrder(token, schoolType, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取订单详情
     */
    public Observable<MyOrderDetailsBean> getMyOrderDetails(int schoolType, int orderId) {
        return HttpRequest.getInstance().create(IMine.class)
                .getMyOrderDetails(schoolType, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 评价
     */
    public Observable<BaseBean> orderComment(int schoolType, int studentId, int orderId, int score, int orderType, int mid, String content) {
        // Five of the seven arguments are ints (schoolType, studentId, orderId, score, orderType,
        // mid), so swapping any two still compiles; keep the order matching IMine.orderComment.
        return HttpRequest.getInstance().create(IMine.class)
                .orderComment(schoolType, studentId, orderId, score, orderType, mid, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取我的专家
     */
    public Observable<MyExpertBean> getMyExpert(int schoolType, int studentId) {
        return HttpRequest.getInstance().create(IMine.class)
                .getMyExpert(schoolType, studentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取指导档案
     */
    public Observable<GuidanceFileBean> getGuidanceFile(int studentId) {
        // Only the student id is sent; no school type is passed for this list.
        return HttpRequest.getInstance().create(IMine.class)
                .getGuidanceFile(studentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取指导档案详情
     */
    public Observable<GuidanceFileDetailsBean> getGuidanceFileDetails(int studentId, int id) {
        // The student id comes first and the record id second.
        return HttpRequest.getInstance().create(IMine.class)
                .getGuidanceFileDetails(studentId, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 转发
     */
    public Observable<BaseBean> relayToTeacher(int studentId, int orderId, int opinionId, int schoolType) {
        // The argument order is studentId, orderId, opinionId, schoolType, with schoolType last,
        // unlike most calls in this class where it comes first.
        return HttpRequest.getInstance().create(IMine.class)
                .relayToTeacher(studentId, orderId, opinionId, schoolType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 收藏
     */
    public Observable<CollectionArticleBean> getMyCollection(int schoolType, int studentId) {
        return HttpRequest.getInstance().create(IMine.class)
                .getMyCollection(schoolType, studentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * @return BaseBean<Integer>
     * @Description 反馈修改
     */
    public Observable<BaseBean<Integer>> feedback(int schoolType, int type, String content, Integer imgId1, Integer imgId2, Integer imgId3) {
        // schoolType and type are required ints. imgId1, imgId2 and imgId3 are boxed and may be
        // null; content may be null as well.
        return HttpRequest.getInstance().create(IMine.class)
                .feedback(schoolType, type, content, imgId1, imgId2, imgId3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 修改密码
     */
    public Observable<ModifyPwdBean> modifyPwd(String token, String oldPass, String newPass, String confirm) {
        // All four strings go out as given, and nothing here compares newPass with confirm or
        // checks for empty values.
        return HttpRequest.getInstance().create(IMine.class)
                .modifyPwd(token, oldPass, newPass, confirm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 修改手机号
     */
    public Observable<ModifyPwdBean> modifyPhone(String token, String phone, String code) {
        // phone and code are forwarded without any format or length check.
        return HttpRequest.getInstance().create(IMine.class)
                .modifyPhone(token, phone, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 发送短信
     */
    public Observable<BaseBean<String>> sendCode(String loginName, int type) {
        // This is the only method built on ILogin rather than IMine, yet it uses the same
        // scheduler pair. Its result is BaseBean<String>.
        return HttpRequest.getInstance().create(ILogin.class)
                .sendCode(loginName, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @return ParentChildBean
     * @Description 家长获取孩子列表
     */
    public Observable<ParentChildBean> getStudent() {
        // The method takes no arguments, so the request carries no student or school id from this
        // layer.
        return HttpRequest.getInstance().create(IMine.class)
                .getStudent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
