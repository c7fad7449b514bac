/*
 * Declares the Retrofit calls for the message centre: system, activity and comment lists, the
 * unread count, recording a message type, and order completion status. The system and activity
 * lists share MessageListBean, while comments parse into CommentNoticeBean.
 */
package com.ralratro.app.patriarch.http;

import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.CommentNoticeBean;
import com.ralratro.app.patriarch.bean.MessageBean;
import com.ralratro.app.patriarch.bean.MessageListBean;
import com.ralratro.app.patriarch.bean.OrderStatusBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every call except getOrderStatus sends schoolType and studentId as URL query values, and
 * messageRecord adds a messageType int to that pair. getOrderStatus posts all its order ids as one
 * orderIds form field, built by the caller.
 */
public interface IMessage {

    /**
     * 描述：系统消息
     */
    @POST("api/message/systemList")
    Observable<MessageListBean> getSystemMessageList(@Query("schoolType") int schoolType, @Query("studentId") int studentId);


    /**
     * 描述：活动消息
     */
    @POST("api/message/activityList")
    Observable<MessageListBean> getActivityMessageList(@Query("schoolType") int schoolType, @Query("studentId") int studentId);


    /**
     * 描述：评论消息
     */
    @POST("api/message/commentList")
    Observable<CommentNoticeBean> getCommentMessageList(@Query("schoolType") int schoolType, @Query("studentId") int studentId);

    /**
     * 描述：获取订单完结的状态
     */
    @FormUrlEncoded
    @POST("api/im/orderStatus")
    Observable<OrderStatusBean> getOrderStatus(@Field("orderIds") String orderIds);

    /**
     * 修改未读消息完成回调
     */
    @POST("api/message/messageRecord")
    Observable<BaseBean> messageRecord(@Query("schoolType") int schoolType, @Query("studentId") int studentId,@Query("messageType") int messageType);


    /**
     *
     * 描述：获取未读消息的读取
    */
    @POST("api/message/remind")
    Observable<MessageBean> getUnReadMsgNum(@Query("schoolType") int schoolType,@Query("studentId") int studentId);

}
