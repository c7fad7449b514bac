/*
 * Declares the Retrofit account calls: password reset, registration, login, logout, completing the
 * child's profile and sending an SMS code. Registration and login both parse into LoginBean, so
 * one response handler can serve either.
 */
package com.ralratro.app.patriarch.http;

import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.LoginBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ILogin {

    /**
     * 描述：忘记密码
     */
    @FormUrlEncoded
    @POST("api/member/forget")
    Observable<ModifyPwdBean> forgetPwd(@Field("phone") String phone, @Field("newpassword") String newpassword, @Field("code") String code);

    /**
     * 描述：注册
     */
    @FormUrlEncoded
    @POST("api/auth/parentRegister")
    Observable<LoginBean> regist(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);


    /**
     * 描述：登录
     */
    @FormUrlEncoded
    @POST("api/auth/login")
    Observable<LoginBean> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * 描述：登出
     */
    @POST("/api/auth/logout")
    Observable<BaseBean> logout();

    /**
     * 描述：完善信息
     */
    @FormUrlEncoded
    @POST("api/baby/studentAdd")
    Observable<BaseBean> addStudentInfo(@Field("phone") String phone, @Field("sex") int sex, @Field("name") String name, @Field("province") int province, @Field("city") int city, @Field("county") int county, @Field("birthday") String birthday, @Field("premature_time") int premature_time, @Field("avator_id")String avator_id);

    /**
     * 描述：发送短信验证码
     */
    @POST("api/sendSms/send")
    Observable<BaseBean<String>> sendCode(@Query("phone") String phone, @Query("smsType") int smsType);

}
