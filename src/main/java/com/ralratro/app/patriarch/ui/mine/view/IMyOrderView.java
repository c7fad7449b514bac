/*
 * Callbacks for the order-list screen. They deliver the order list and carry the chat group id.
 * They also signal that a group id was saved and that an order was cancelled.
 */
package com.ralratro.app.patriarch.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.MyOrderBean;

public interface IMyOrderView extends IView {
    /**
     * 获取我的订单信息
     * @param bean
     */
    void getMyOrderList(MyOrderBean bean);

    /**
     * 点击进群聊成功
     * @param imGroupId
     */
    void getImGroupId(long imGroupId);

    /**
     * 生成群聊id成功
     */
    void saveGroupIdSuccess();

    /**
     * 取消成功
     */
    void cancelOrder();
}
