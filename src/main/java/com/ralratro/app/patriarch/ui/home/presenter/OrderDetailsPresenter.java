/*
 * Creates an order through ExpertModel and fetches the data needed to pay it by Alipay or WeChat.
 * The view receives the order number, the Alipay sign string or the WeChat pay bean. The presenter
 * keeps no state between calls, so the caller must carry the order number from order into the
 * payment requests.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.AliPayBean;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.WxPayBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.view.IOrderDetailsView;

public class OrderDetailsPresenter extends BasePresenter<ExpertModel, IOrderDetailsView> {

    public void order(int userId, int storeId, int orderType, int payType, double money, int quantity, String phone, String realName, int serviceType, int expertId) {
        String orderTypeDeploy;
        // serviceType picks the order category string. A value of 0 gives "education", and every
        // other value, such as 1 or -1, gives "medical". serviceType itself is not sent.
        if (serviceType == 0) {
            orderTypeDeploy = "education";
        } else {
            orderTypeDeploy = "medical";
        }
        // The derived category goes first and expertId last. The other arguments, money included,
        // pass through unchanged.
        model.order(orderTypeDeploy, userId, storeId, orderType, payType, money, quantity, phone, realName, expertId).subscribe(new BaseTokenObserver<BaseBean<BaseBean.DataBean>>(getView()) {
            @Override
            public void next(BaseBean<BaseBean.DataBean> bean) {
                if (getView() != null) {
                    getView().order(bean.getData().getOrderSn());
                }
            }
        });
    }

    /**
     * Only the sign string from the response data reaches the view.
     */
    public void getAliPayOrderInfo(String payOrderId, int storeId, double price, String storeDesc) {
        model.getAliPayOrderInfo(payOrderId, storeId, price, storeDesc).subscribe(new BaseTokenObserver<AliPayBean>(getView()) {
            @Override
            public void next(AliPayBean bean) {
                if (getView() != null) {
                    getView().getAliPayOrderInfo(bean.getData().getSign());
                }
            }
        });
    }

    public void getWxPayInfo(String orderSn, String payOrderId) {
        model.getWxPayInfo(orderSn, payOrderId).subscribe(new BaseTokenObserver<WxPayBean>(getView()) {
            @Override
            public void next(WxPayBean bean) {
                if (getView() != null) {
                    getView().getWxPayInfo(bean);
                }
            }
        });
    }
}
