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
    public void getMyOrderDetails(int academicAdvisorId, int id) {
        // The ids are forwarded unchanged, and the whole MyOrderDetailsBean reaches the view.
        model.getMyOrderDetails(academicAdvisorId, id)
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
    public void cancelOrder(String orderNo, int orderId, int userId) {
        // Unlike MyOrderPresenter.cancelOrder, no toast is shown here; only cancelOrderSuccess is
        // called.
        model.cancelOrder(orderNo, orderId, userId)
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
     * @param orderId  orderId
     * @param memberId memberId
     * @Description 保存imId
     */

    public void saveGroupId(long groupId, int orderId, int memberId) {
        // memberName and memberUserName are always the fixed strings "group" and "user", so
        // callers supply only the ids. The String response is ignored.
        model.saveGroupId(groupId, orderId, memberId, "group", "user")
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
     * @param memberId memberId
     * @Description 获取imId
     */

    public void getImGroupId(int orderId, int memberId) {
        model.getImGroupId(orderId, memberId)
                .subscribe(new BaseTokenObserver<GetImGroupIdBean>(getView()) {
                    @Override
                    public void next(GetImGroupIdBean bean) {
                        if (getView() != null) {
                            // Only the group id inside getData() reaches the view. The response
                            // must carry a data object.
                            getView().getImGroupId(bean.getData().getGroupId());
                        }
                    }
                });
    }
}
