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

/**
 * Each method sends one request and hands the parsed bean to the IMessageViewView method of the
 * same name.
 */
public class MessagePresenter extends BasePresenter<MessageModel, IMessageViewView> {
    public void getUnReadMsgNum(int id,int type) {
        model.getUnReadMsgNum(id,type)
                .subscribe(new BaseTokenObserver<MessageBean>(getView()) {
                    @Override
                    public void next(MessageBean bean) {
                        // The response can arrive after the view is gone, so the view is checked
                        // for null before use.
                        if (getView() != null) {
                            getView().getUnReadMsgNum(bean);
                        }
                    }
                });
    }

    public void getActivityMessageList(int pageNo, int pageSize) {
        model.getActivityMessageList(pageNo, pageSize)
                .subscribe(new BaseTokenObserver<MessageListBean>(getView()) {
                    @Override
                    public void next(MessageListBean messageListBean) {
                        if (getView() != null) {
                            getView().getActivityMessageList(messageListBean);
                        }
                    }
                });
    }

    public void getSystemMessageList(int pageNo, int pageSize) {
        model.getSystemMessageList(pageNo, pageSize)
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
     * Unlike the activity and system lists, the second argument here is a type, not a page size.
     */
    public void getCommentMessageList(int pageNo, int type) {
        model.getCommentMessageList(pageNo, type)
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
     * The response body is not passed on; the view gets only a no-argument callback.
     */
    public void messageRecord(int messageId,int userId,int type) {
        model.messageRecord(messageId,userId,type)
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
     * Looks up an order's status by its order number string.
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
