/*
 * Fetches payment parameters for a course order through the expert model and hands them to the
 * payment view. Each method subscribes to its model call, and its observer forwards the response
 * only while a view is still attached, so a screen closed before the reply arrives gets no
 * callback. The Alipay path passes on only the signature string, while the WeChat path passes the
 * whole response bean.
 */
package com.ralratro.app.patriarch.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.AliPayBean;
import com.ralratro.app.patriarch.bean.WxPayBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.view.IPayInfoSignView;

public class PayOrderPresenter extends BasePresenter<ExpertModel, IPayInfoSignView> {
    /**
     * 获取支付宝签名
     * @param userCourseId
     * @param payType
     * @param amount
     * @param body
     */
    public void getAliPayOrderInfo(String userCourseId, int payType, double amount, String body) {
        model.getAliPayOrderInfo(userCourseId, payType, amount, body)
                .subscribe(new BaseTokenObserver<AliPayBean>(getView()) {
                    @Override
                    public void next(AliPayBean bean) {
                        if (getView() != null){
                            // The view receives only the sign from the response data, not the full
                            // bean, so any other fields of AliPayBean are dropped here.
                            getView().getAliPayOrderInfo(bean.getData().getSign());
                        }
                    }
                });
    }

    /**
     * 获取微信支付参数
     * @param userCourseId
     * @param body
     */
    public void getWxPayInfo(String userCourseId, String body) {
        model.getWxPayInfo(userCourseId, body)
                .subscribe(new BaseTokenObserver<WxPayBean>(getView()) {
                    @Override
                    public void next(WxPayBean bean) {
                        if (getView() != null){
                            // The whole WxPayBean is handed over, so the view must read the WeChat
                            // pay fields from it itself.
                            getView().getWxPayInfo(bean);
                        }
                    }
                });
    }
}
