package com.ralratro.app.patriarch.event;

/**
 * 微信支付结果事件，erroCode 为微信回调的 errCode（0 成功，-1 失败，-2 取消）
 */
public class WxPayEvent {

    private int erroCode;

    public WxPayEvent(int erroCode) {
        this.erroCode = erroCode;
    }

    public int getErroCode() {
        return erroCode;
    }
}
