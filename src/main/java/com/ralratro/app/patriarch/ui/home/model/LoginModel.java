/*
 * Wraps the ILogin account endpoints (login, logout, verification code, password reset,
 * registration and adding a student) as Observables that start on Schedulers.io() and deliver on
 * the Android main thread. Each call creates an ILogin proxy from the shared HttpRequest instance
 * and forwards its arguments unchanged. No state is kept, so the methods are independent of one
 * another.
 */
package com.ralratro.app.patriarch.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.LoginBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.http.ILogin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @描述: 登录数据获取
 */

public class LoginModel implements IModel {

    /**
     * 登录
     */
    public Observable<LoginBean> login(String phoneNum, String password){
        // Phone number and password are passed as plain Strings, in that order.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .login(phoneNum, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登出
     */
    public Observable<BaseBean> logout(){
        // Takes no arguments and returns a raw BaseBean with no type argument, while sendCode
        // returns BaseBean<String>.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送验证码
     */
    public Observable<BaseBean<String>> sendCode(String phoneNum, int type){
        // type is a plain int forwarded as it is; the ILogin endpoint decides what each value
        // means.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .sendCode(phoneNum, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 忘记密码
     */
    public Observable<ModifyPwdBean> forgetPwd(String phoneNum, String newPassword, String code){
        // The argument order is phone, new password, code, while regist takes phone, code,
        // password. All of them are Strings, so a swap compiles and sends the wrong field.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .forgetPwd(phoneNum, newPassword, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 注册
     */
    public Observable<LoginBean> regist(String phoneNum, String code, String password){
        // Takes three strings like forgetPwd, but returns a LoginBean.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .regist(phoneNum, code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加学生信息
     */
    public Observable<BaseBean> addStudentInfo(String phone, int sex, String name, int province, int city, int county, String birthday, int prematureTime, String avatarId){
        // Nine positional arguments are forwarded: five ints (sex, province, city, county,
        // prematureTime) and four Strings. Swapping two values of the same type compiles without
        // error, so the order must follow ILogin.addStudentInfo exactly.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .addStudentInfo(phone, sex, name, province, city, county, birthday, prematureTime, avatarId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
