/*
 * Receives the intent carrying WeChat's pay result, posts its error code as a WxPayEvent on the
 * default EventBus, and closes at once.
 */
package com.ralratro.app.patriarch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralratro.app.patriarch.event.WxPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls back this class by name with the pay result; the pay screens get it as a
 * WxPayEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with a null app id; handleIntent parses the intent and calls onResp or onReq on
        // this handler.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step when the running activity is reused for a new result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The raw errCode is posted before finish, with no mapping, so subscribers see exactly
        // what WeChat returned.
        EventBus.getDefault().post(new WxPayEvent(baseResp.errCode));
        finish();
    }
}
