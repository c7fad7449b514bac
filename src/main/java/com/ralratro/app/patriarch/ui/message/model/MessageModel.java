/*
 * Requests for the message module. Each method builds the IMessage service from the HttpRequest
 * singleton, makes one call with its arguments passed through unchanged, and returns the
 * Observable. That Observable subscribes on the io scheduler and delivers on the Android main
 * thread. Callers decide when a request runs by when they subscribe to it.
 */
package com.ralratro.app.patriarch.ui.message.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.CommentNoticeBean;
import com.ralratro.app.patriarch.bean.MessageBean;
import com.ralratro.app.patriarch.bean.MessageListBean;
import com.ralratro.app.patriarch.bean.OrderStatusBean;
import com.ralratro.app.patriarch.http.IMessage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息模块的请求：每个方法转给 IMessage，请求在 io 线程，结果回到主线程
 */
public class MessageModel implements IModel {

    /**
     * 未读消息数
     */
    public Observable<MessageBean> getUnReadMsgNum(int schoolType, int studentId) {
        // subscribeOn keeps the call off the main thread; observeOn lets subscribers update views
        // directly in their callbacks.
        return HttpRequest.getInstance().create(IMessage.class)
                .getUnReadMsgNum(schoolType, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 活动消息
     */
    public Observable<MessageListBean> getActivityMessageList(int schoolType, int studentId) {
        // Same pattern as the unread count request, differing only in the IMessage method and the
        // reply type.
        return HttpRequest.getInstance().create(IMessage.class)
                .getActivityMessageList(schoolType, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 系统消息
     */
    public Observable<MessageListBean> getSystemMessageList(int schoolType, int studentId) {
        return HttpRequest.getInstance().create(IMessage.class)
                .getSystemMessageList(schoolType, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 评论消息
     */
    public Observable<CommentNoticeBean> getCommentMessageList(int schoolType, int studentId) {
        // Comment notices come back as CommentNoticeBean, not as MessageListBean like the other
        // two lists.
        return HttpRequest.getInstance().create(IMessage.class)
                .getCommentMessageList(schoolType, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 标记某类消息已读（messageType：1 活动，2 评论，3 系统）
     */
    public Observable<BaseBean> messageRecord(int schoolType, int studentId, int messageType) {
        // messageType is passed through unchecked, so a value outside the listed codes reaches the
        // server as is.
        return HttpRequest.getInstance().create(IMessage.class)
                .messageRecord(schoolType, studentId, messageType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 订单完结状态
     */
    public Observable<OrderStatusBean> getOrderStatus(String orderIds) {
        // orderIds is one comma-joined string of ids, as MessageFragment builds it, not a list.
        return HttpRequest.getInstance().create(IMessage.class)
                .getOrderStatus(orderIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
