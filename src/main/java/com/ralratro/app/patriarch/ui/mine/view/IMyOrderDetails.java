/*
 * Callbacks for the order-details screen. A presenter uses them to report order cancellation and
 * to deliver the details bean. They also carry the chat group id as a long and signal that a group
 * id was saved.
 */
package com.ralratro.app.patriarch.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.MyOrderDetailsBean;

public interface IMyOrderDetails extends IView {
    /**
     * 取消订单成功
     */
    void cancelOrderSuccess();

    /**
     * 获取课程订单详情
     * @param bean
     */
    void getMyOrderDetails(MyOrderDetailsBean bean);

    /**
     * 点击进群聊成功
     * @param imGroupId
     */
    void getImGroupId(long imGroupId);

    /**
     * 生成群聊id成功
     */
    void saveGroupIdSuccess();
}
