/*
 * Declares the Retrofit calls for the personal centre: profile and avatar edits, password and
 * phone changes, experts, favourites, orders with cancel and review, feedback, guidance records,
 * the child list and the chat group ids tied to orders. Each returns an RxJava Observable. Calls
 * marked @FormUrlEncoded send @Field values as a form body, and the rest carry @Query values in
 * the URL. Token-bearing calls name the token differently: access_token for name, sex, password
 * and cancel, but token for modifyPhone. The key must therefore match each endpoint.
 */
package com.ralratro.app.patriarch.http;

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

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Boxed Integer arguments may be null to drop that value from the request. Examples are
 * getMyOrderList without usestatus, or feedback with fewer than three image ids, such as only id1
 * for a single image. saveGroupId is typed Observable<String>, so if it is observed through
 * BaseTokenObserver it skips the code check and is forwarded as is. groupId is a long, while order
 * ids stay int throughout.
 */
public interface IMine {

    /**
     * 描述：获取个人资料
     */
    @POST("api/ucenter/index")
    Observable<PersonalInfoBean> getPersonalInfo(@Query("school_type") int schoolType, @Query("student_id") int student_id);

    /**
     * 描述：修改头像
     */
    @POST("api/ucenter/setAvator")
    Observable<BaseBean> modifyHeaderImg(@Query("avatorId") int avatorId);

    /**
     * 修改个人姓名
     */
    @POST("api/ucenter/setname")
    Observable<ModifyPwdBean> modifyPersonalName(@Query("access_token") String token, @Query("nickname") String name);

    /**
     * 修改个人性别
     */
    @POST("api/ucenter/setsex")
    Observable<ModifyPwdBean> modifyPersonalSex(@Query("access_token") String token, @Query("sex") int sex);

    /**
     * 修改手机号
     */
    @POST("api/ucenter/setphone")
    Observable<ModifyPwdBean> modifyPhone(@Query("token") String token, @Query("phone") String phone, @Query("code") String code);

    /**
     * 描述：修改密码
     */
    @FormUrlEncoded
    @POST("api/ucenter/setpwd")
    Observable<ModifyPwdBean> modifyPwd(@Field("access_token") String token, @Field("oldpwd") String oldpwd, @Field("newpwd") String newpwd,
                                        @Field("newpwd_t") String newpwd_t);

    /**
     * 描述：获取我的专家
     */
    @POST("api/ucenter/myexpert")
    Observable<MyExpertBean> getMyExpert(@Query("school_type") int schoolType, @Query("student_id") int student_id);

    /**
     * 描述：获取我的收藏
     */
    @POST("api/ucenter/mycollection")
    Observable<CollectionArticleBean> getMyCollection(@Query("school_type") int schoolType, @Query("student_id") int student_id);

    /**
     * 描述：获取的订单列表
     */
    @POST("api/ucenter/orderlist")
    Observable<MyOrderBean> getMyOrderList(@Query("school_type") int schoolType, @Query("student_id") int student_id, @Query("usestatus") Integer usestatus);

    /**
     * 描述：获取订单详情
     */
    @POST("api/ucenter/orderDetail")
    Observable<MyOrderDetailsBean> getMyOrderDetails(@Query("schoolType") int schoolType, @Query("orderId") int orderId);

    /**
     * 描述：取消订单
     */
    @POST("api/ucenter/ordercancel")
    Observable<ModifyPwdBean> cancelOrder(@Query("access_token") String token, @Query("school_type") int schoolType, @Query("orderid") int orderId);

    /**
     * 描述：订单评价
     */
    @POST("api/ucenter/orderComment")
    Observable<BaseBean> orderComment(@Query("school_type") int schoolType, @Query("student_id") int student_id, @Query("orderid") int orderId, @Query("score") int score,
                                      @Query("orderType") int orderType, @Query("mid") int mid, @Query("content") String content);

    /**
     * 描述：我的留言的上传提交
     */
    @POST("api/ucenter/feedback")
    Observable<BaseBean<Integer>> feedback(@Query("school_type") int schoolType, @Query("type") int type, @Query("content") String content, @Query("imgid1") Integer id1, @Query("imgid2") Integer id2, @Query("imgid3") Integer id3);


    /**
     * 描述：获取成长档案
     */
    @FormUrlEncoded
    @POST("api/guidance/record")
    Observable<GuidanceFileBean> getGuidanceFile(@Field("studentId") int student_id);

    /**
     * 描述：意见详情
     */
    @FormUrlEncoded
    @POST("api/guidance/opinion")
    Observable<GuidanceFileDetailsBean> getGuidanceFileDetails(@Field("studentId") int student_id, @Field("opinionId") int opinionId);

    /**
     * 描述：转发返回老师
     */
    @FormUrlEncoded
    @POST("api/guidance/toTeacher")
    Observable<BaseBean> relayToTeacher(@Field("studentId") int student_id, @Field("orderId") int orderId, @Field("opinionId") int opinionId, @Field("schoolType") int schoolType);

    /*--------------------IM---------------------------------*/

    /**
     * 描述：获取孩子列表
     */
    @POST("api/ucenter/getStudent")
    Observable<ParentChildBean> getStudent();


    /**
     * 描述：获取环信的groupID
     */
    @FormUrlEncoded
    @POST("api/im/groupId")
    Observable<GetImGroupIdBean> getImGroupId(@Field("orderId")int orderId,@Field("orderFrom")int orderFrom);

    /**
     * 描述：用户服务订单后的创建环信群id的回调
     */
    @FormUrlEncoded
    @POST("api/im/createOrderGroupId")
    Observable<String> saveGroupId(@Field("groupId")long groupId, @Field("orderFrom")int orderFrom, @Field("orderId")int orderId, @Field("targetType")String targetType, @Field("msg_from_type")String msg_from_type);

}
