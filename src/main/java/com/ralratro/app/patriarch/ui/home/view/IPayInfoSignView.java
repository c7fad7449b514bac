/*
 * Payment view contract: the Alipay order info arrives as a raw string, while the WeChat pay info
 * arrives as a bean.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.WxPayBean;

public interface IPayInfoSignView extends IView {
    /**
     * 获取支付宝订单信息
     *
     * @param orderInfo
     */
    void getAliPayOrderInfo(String orderInfo);

    /**
     * 获取微信订单信息
     *
     * @param bean
     */
    void getWxPayInfo(WxPayBean bean);
}
