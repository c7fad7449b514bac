/*
 * Drives the WeChat SDK's callback path under Robolectric. A response object is packed into a
 * bundle and sent through the SDK's own message channel to one of the app's entry activities. That
 * activity is then started from the intent the send produced. The test opens an order screen,
 * delivers a cancelled pay response to WXPayEntryActivity and follows the result screen it starts.
 * It then delivers a share response to WXEntryActivity.
 */
package com.ralratro.app.patriarch.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.ui.home.activity.OrderDetailsActivity;
import com.ralratro.app.patriarch.ui.home.activity.PaySuccessActivity;
import com.ralratro.app.patriarch.wxapi.WXEntryActivity;
import com.ralratro.app.patriarch.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The WeChat callbacks: a pay response reaches the pay screen through WXPayEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    /** Starts the entry activity with the response as WeChat sends it (the SDK's own channel). */
    private static Activity deliver(Class<?> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response writes its own fields, such as errCode and prepayId, into the bundle, and
        // the token entry is added beside them.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Host.app().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER";
        args.bundle = bundle;
        // send must report success; otherwise the test stops here rather than going on to start
        // some other intent.
        assertTrue(MMessageActV2.send(Host.app(), args));
        Activity activity = Host.start(Messages.started());
        // The looper runs so the entry activity can handle the response and finish before the
        // caller inspects it.
        Host.idle(300);
        return activity;
    }

    @Test
    public void aCancelledPayReachesTheOrderScreenAndAShareReturns() {
        OrderDetailsActivity.open(Messages.login(), 1, 99.0, 1, null, "", "张医生", 0, 0);
        // The order screen is started and kept so the test can check that the cancelled payment
        // also closes it.
        Activity order = Host.start(Messages.started());
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        pay.prepayId = "wx20261217000001";
        Activity payEntry = deliver(WXPayEntryActivity.class, pay);
        assertTrue(payEntry.isFinishing());
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        Intent result = Messages.started();
        assertEquals(PaySuccessActivity.class.getName(), result.getComponent().getClassName());
        // The default is true, so this check fails both when the extra says success and when it is
        // missing.
        assertFalse(result.getBooleanExtra("isSuccess", true));
        Activity paid = Host.start(result);
        assertTrue(Host.screen(paid).contains("支付失败"));

        // A share response only has to make WXEntryActivity finish.
        assertTrue(deliver(WXEntryActivity.class, new SendMessageToWX.Resp()).isFinishing());
    }
}
