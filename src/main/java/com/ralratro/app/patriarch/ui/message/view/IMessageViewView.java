/*
 * Callbacks MessagePresenter uses to hand message-centre results to a screen, one per presenter
 * request. messageRecord carries no data and only signals that its reply arrived.
 */
package com.ralratro.app.patriarch.ui.message.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.CommentNoticeBean;
import com.ralratro.app.patriarch.bean.MessageBean;
import com.ralratro.app.patriarch.bean.MessageListBean;
import com.ralratro.app.patriarch.bean.OrderStatusBean;

public interface IMessageViewView extends IView {

    /**
     * Both list callbacks take MessageListBean; which one is called tells the screen whether
     * activity or system messages were loaded.
     */
    void getActivityMessageList(MessageListBean bean);

    void getSystemMessageList(MessageListBean bean);

    void getCommentMessageList(CommentNoticeBean bean);

    void messageRecord();

    void getUnReadMsgNum(MessageBean bean);

    void getOrderStatus(OrderStatusBean bean);

}
