/*
 * Backs the order detail screen: loading one order, cancelling it, and storing or fetching the
 * chat group id tied to the order. Each call subscribes a BaseTokenObserver bound to the view and
 * calls back only when getView() is not null. saveGroupId takes groupId, orderFrom, orderId, while
 * getImGroupId takes orderId, orderFrom, so callers must match each signature.
 */
package com.ralratro.app.patriarch.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.GetImGroupIdBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.bean.MyOrderDetailsBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.IMyOrderDetails;

public class MyOrderDetailsPresenter extends BasePresenter<MineModel, IMyOrderDetails> {


    /**
     * 获取订单详情
     */
    public void getMyOrderDetails(int schoolType, int orderId) {
        // The whole MyOrderDetailsBean is forwarded to the view.
        model.getMyOrderDetails(schoolType, orderId)
                .subscribe(new BaseTokenObserver<MyOrderDetailsBean>(getView()) {
                    @Override
                    public void next(MyOrderDetailsBean bean) {
                        if (getView() != null) {
                            getView().getMyOrderDetails(bean);
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String token, int schoolType, int orderId) {
        // Unlike MyOrderPresenter.cancelOrder, this shows no toast; the view gets only
        // cancelOrderSuccess, and the ModifyPwdBean is not read.
        model.cancelOrder(token, schoolType, orderId)
                .subscribe(new BaseTokenObserver<ModifyPwdBean>(getView()) {
                    @Override
                    public void next(ModifyPwdBean bean) {
                        if (getView() != null) {
                            getView().cancelOrderSuccess();
                        }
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
        // targetType and msgFromType are always the fixed strings "group" and "user", so
        // callers supply only the ids. The String response is ignored.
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
        // orderId is passed before orderFrom, the same order as the model's getImGroupId.
        model.getImGroupId(orderId, orderFrom)
                .subscribe(new BaseTokenObserver<GetImGroupIdBean>(getView()) {
                    @Override
                    public void next(GetImGroupIdBean bean) {
                        if (getView() != null) {
                            // Only the groupId inside getData() reaches the view; the rest of the
                            // bean is not passed on.
                            getView().getImGroupId(bean.getData().getGroupId());
                        }
                    }
                });
    }
}
