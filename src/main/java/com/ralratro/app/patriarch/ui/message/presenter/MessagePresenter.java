/*
 * Loads message-centre data through MessageModel and delivers it to an IMessageViewView: the
 * unread count, the activity, system and comment message lists, a message record call and an
 * order's status. Every method follows one pattern. It calls the model, subscribes a
 * BaseTokenObserver bound to the current view, and in next forwards the bean to the view method of
 * the same name if the view is still attached. The class keeps no fields of its own, so its
 * methods may be called in any order and repeatedly.
 */
package com.ralratro.app.patriarch.ui.message.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.CommentNoticeBean;
import com.ralratro.app.patriarch.bean.MessageBean;
import com.ralratro.app.patriarch.bean.MessageListBean;
import com.ralratro.app.patriarch.bean.OrderStatusBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.message.model.MessageModel;
import com.ralratro.app.patriarch.ui.message.view.IMessageViewView;

public class MessagePresenter extends BasePresenter<MessageModel, IMessageViewView> {
    /**
     * The MessageBean reply for this school type and student goes unchanged to the view's
     * getUnReadMsgNum.
     */
    public void getUnReadMsgNum(int schoolType,int studentId) {
        model.getUnReadMsgNum(schoolType,studentId)
                .subscribe(new BaseTokenObserver<MessageBean>(getView()) {
                    @Override
                    public void next(MessageBean bean) {
                        if (getView() != null) {
                            getView().getUnReadMsgNum(bean);
                        }
                    }
                });
    }

    /**
     * Activity and system lists both arrive as MessageListBean; they are kept apart only by which
     * view method receives them.
     */
    public void getActivityMessageList(int schoolType, int studentId) {
        model.getActivityMessageList(schoolType, studentId)
                .subscribe(new BaseTokenObserver<MessageListBean>(getView()) {
                    @Override
                    public void next(MessageListBean messageListBean) {
                        if (getView() != null) {
                            getView().getActivityMessageList(messageListBean);
                        }
                    }
                });
    }

    /**
     * Same flow as getActivityMessageList, but the result goes to getSystemMessageList.
     */
    public void getSystemMessageList(int schoolType, int studentId) {
        model.getSystemMessageList(schoolType, studentId)
                .subscribe(new BaseTokenObserver<MessageListBean>(getView()) {
                    @Override
                    public void next(MessageListBean messageListBean) {
                        if (getView() != null) {
                            getView().getSystemMessageList(messageListBean);
                        }
                    }
                });
    }

    /**
     * Comment notices use their own bean type, CommentNoticeBean, not MessageListBean.
     */
    public void getCommentMessageList(int schoolType, int studentId) {
        model.getCommentMessageList(schoolType, studentId)
                .subscribe(new BaseTokenObserver<CommentNoticeBean>(getView()) {
                    @Override
                    public void next(CommentNoticeBean commentNoticeBean) {
                        if (getView() != null) {
                            getView().getCommentMessageList(commentNoticeBean);
                        }
                    }
                });
    }

    /**
     * The BaseBean reply is not read; the view's messageRecord is called with no argument once a
     * reply arrives.
     */
    public void messageRecord(int schoolType,int studentId,int messageType) {
        model.messageRecord(schoolType,studentId,messageType)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean baseBean) {
                        if (getView() != null) {
                            getView().messageRecord();
                        }
                    }
                });
    }

    /**
     * Keyed only by the order number, with no school type or student id.
     */
    public void getOrderStatus(String orderNo) {
        model.getOrderStatus(orderNo)
                .subscribe(new BaseTokenObserver<OrderStatusBean>(getView()) {
                    @Override
                    public void next(OrderStatusBean orderStatusBean) {
                        if (getView() != null) {
                            getView().getOrderStatus(orderStatusBean);
                        }
                    }
                });
    }

}
