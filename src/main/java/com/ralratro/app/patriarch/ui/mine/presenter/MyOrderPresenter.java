/*
 * Backs the order list screen: fetching orders by status, cancelling one, and saving or reading
 * the chat group id for an order. It mirrors MyOrderDetailsPresenter for cancelling and group ids
 * but calls the list view's methods. Its cancelOrder also toasts the server message. Each callback
 * reaches the view only when getView() is not null.
 */
package com.ralratro.app.patriarch.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.patriarch.bean.GetImGroupIdBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.bean.MyOrderBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.IMyOrderView;

public class MyOrderPresenter extends BasePresenter<MineModel, IMyOrderView> {


    /**
     * status goes through unchanged, null included, and the whole MyOrderBean is delivered to the
     * view's getMyOrderList.
     */
    public void getMyOrderList(int schoolType, int studentId, Integer status) {
        model.getMyOrderList(schoolType, studentId, status)
                .subscribe(new BaseTokenObserver<MyOrderBean>(getView()) {
                    @Override
                    public void next(MyOrderBean bean) {
                        if (getView() != null) {
                            getView().getMyOrderList(bean);
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String token, int schoolType, int orderId) {
        // token, schoolType and orderId are forwarded in that order to MineModel.cancelOrder.
        model.cancelOrder(token, schoolType, orderId)
                .subscribe(new BaseTokenObserver<ModifyPwdBean>(getView()) {
                    @Override
                    public void next(ModifyPwdBean bean) {
                        if (getView() != null) {
                            getView().cancelOrder();
                        }
                        // This toast sits outside the null check, so the message appears even when
                        // the view is gone. Note the view callback here is cancelOrder, not
                        // cancelOrderSuccess as in the details presenter.
                        ToastUtils.show(bean.getMsg());
                    }
                });
    }

    /**
     * @param groupId  groupId
     * @param orderFrom orderFrom
     * @param orderId  orderId
     * @Description 保存imId
     */

    public void saveGroupId(long groupId, int orderFrom, int orderId) {
        // targetType and msgFromType are always "group" and "user", the same values
        // MyOrderDetailsPresenter sends. The String response is not read.
        model.saveGroupId(groupId, orderFrom, orderId, "group", "user")
                .subscribe(new BaseTokenObserver<String>(getView()) {
                    @Override
                    public void next(String s) {
                        if (getView() != null) {
                            getView().saveGroupIdSuccess();
                        }
                    }
                });
    }

    /**
     * @param orderId  orderId
     * @param orderFrom orderFrom
     * @Description 获取imId
     */

    public void getImGroupId(int orderId, int orderFrom) {
        // orderId precedes orderFrom here, the reverse of their positions after groupId in
        // saveGroupId.
        model.getImGroupId(orderId, orderFrom)
                .subscribe(new BaseTokenObserver<GetImGroupIdBean>(getView()) {
                    @Override
                    public void next(GetImGroupIdBean bean) {
                        if (getView() != null) {
                            // Only getData().getGroupId() is handed to the view; the rest of
                            // GetImGroupIdBean is dropped.
                            getView().getImGroupId(bean.getData().getGroupId());
                        }
                    }
                });
    }

}
