/*
 * Pays an unpaid order with either Alipay or WeChat Pay, and shows a live countdown until the
 * order expires 30 minutes after its start time. The pay button asks the presenter for signed
 * order data. The presenter calls back into getAliPayOrderInfo or getWxPayInfo, which hand that
 * data to the matching payment SDK. Alipay results come back through mHandler, and WeChat results
 * arrive as a WxPayEvent in wxPay. A successful payment and an expired countdown both post
 * RefreshOrderEvent and finish the screen. The countdown subscription and the EventBus
 * registration live from init until onDestroy.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.StringUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.WxPayBean;
import com.ralratro.app.patriarch.event.RefreshOrderEvent;
import com.ralratro.app.patriarch.event.WxPayEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.view.IPayInfoSignView;
import com.ralratro.app.patriarch.ui.mine.presenter.PayOrderPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayOrderActivity extends BaseActivity<ExpertModel, IPayInfoSignView, PayOrderPresenter> implements IPayInfoSignView, View.OnClickListener {
    /**
     * startTime and currentTime are epoch-style millisecond values from the caller. The expiry is
     * computed from startTime, and the countdown starts at currentTime, so both must be on the
     * same clock.
     */
    private long startTime;
    private long currentTime;
    private double price;
    private String orderNo;
    private TextView timeTv;
    private Disposable disposable;
    private ImageView payTypeWxIv;
    private ImageView payTypeZfbIv;
    //0是微信支付，1是支付宝，-1未选择
    private int payType = 1;
    private TextView payTv;
    /**
     * Tags the Alipay result message so handleMessage can tell it apart.
     */
    private static final int ALIPAY_RESULT = 0X0101;
    private IWXAPI mWxApi = null;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            closeLoadingDialog();
            Map<String, String> obj = (Map<String, String>) msg.obj;
            // resultStatus is the Alipay result code. Only "9000" on a message tagged
            // ALIPAY_RESULT counts as paid, refreshes the order list and closes the screen. "6001"
            // and "8000" each get their own toast, and every other code is shown as a failure.
            if (TextUtils.equals("9000", obj.get("resultStatus"))) {
                if (msg.what == ALIPAY_RESULT) {
                    ToastUtils.show("支付成功");
                    EventBus.getDefault().post(new RefreshOrderEvent());
                    finish();
                }
            } else if (TextUtils.equals("6001", obj.get("resultStatus"))) {
                ToastUtils.show("您已取消支付");
            } else if (TextUtils.equals("8000", obj.get("resultStatus"))) {
                ToastUtils.show("正在处理中");
            } else {
                ToastUtils.show("订单支付失败");
            }
        }
    };

    /**
     * The order number travels under the "order_sn" key, and init reads it back under that key.
     */
    public static void open(Context context, long startTime, long currentTime, double price, String orderNo) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("currentTime", currentTime);
        intent.putExtra("price", price);
        intent.putExtra("order_sn", orderNo);
        context.startActivity(intent);
    }

    /**
     * 微信支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPay(WxPayEvent event) {
        closeLoadingDialog();
        // Error code 0 is success, -1 is failure and -2 is cancellation. Any other code only
        // closes the loading dialog.
        switch (event.getErroCode()) {
            case 0:
                ToastUtils.show("支付成功");
                EventBus.getDefault().post(new RefreshOrderEvent());
                finish();
                break;
            case -1:
                ToastUtils.show("订单支付失败");
                break;
            case -2:
                ToastUtils.show("您已取消支付");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the countdown first stops doOnComplete from posting an expiry event or calling
        // finish on a destroyed activity.
        stopInterval();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setMidTitle("支付订单");

        // Missing extras default to 0. With startTime 0 the expiry falls before any real current
        // time, so payCountdown treats the order as expired immediately.
        startTime = getIntent().getLongExtra("startTime", 0);
        currentTime = getIntent().getLongExtra("currentTime", 0);
        price = getIntent().getDoubleExtra("price", 0.00);
        orderNo = getIntent().getStringExtra("order_sn");

        TextView priceTv = findViewById(R.id.tv_pay_order_price);
        timeTv = findViewById(R.id.tv_pay_order_time);
        payTypeWxIv = findViewById(R.id.iv_pay_order_pay_type_wx);
        payTypeZfbIv = findViewById(R.id.iv_pay_order_pay_type_zfb);
        payTv = findViewById(R.id.tv_pay_order_pay);

        // Both the price label and the pay button format the price through the same two-decimal
        // helper, so they always show the same figure.
        priceTv.setText(AppUtils.getIdString(R.string.my_order_details_order_price, StringUtils.doubleSave2Decimal(price)));
        payTv.setText(String.format("确认支付  ￥%s", StringUtils.doubleSave2Decimal(price)));

        payCountdown();

        // The id passed to registerApp must match the appId set on each PayReq in getWxPayInfo.
        mWxApi = WXAPIFactory.createWXAPI(mContext, null);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");

        ViewUtils.setOnClickListener(findViewById(R.id.ll_pay_order_pay_type_wx), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_pay_order_pay_type_zfb), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_pay_order_pay), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType == -1) {
                    ToastUtils.show("请选择一种支付方式");
                } else {
                    if (payType == 1) {
                        // Alipay order info is requested with the stored access token. The result
                        // returns in getAliPayOrderInfo.
                        presenter.getAliPayOrderInfo(
                                SpUtils.getInstance().getString("access_token", ""),
                                Constants.SCHOOLTYPE,
                                price,
                                orderNo);
                    } else {
                        // WeChat Pay cannot start without the WeChat app, so the presenter is not
                        // called in that case.
                        if (!mWxApi.isWXAppInstalled()) {
                            ToastUtils.show("尚未安装微信");
                        } else {
                            presenter.getWxPayInfo(orderNo, String.valueOf(price));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_order_pay_type_wx:
                // Images are reloaded only when the selection actually changes. The previously
                // selected option is switched back to the unselected drawable.
                if (payType != 0) {
                    GlideUtils.loadWithActivity(R.drawable.sel_pay_type_selected, this, payTypeWxIv);
                    if (payType == 1) {
                        GlideUtils.loadWithActivity(R.drawable.sel_pay_type_no_selected, this, payTypeZfbIv);
                    }
                    payType = 0;
                }
                break;
            case R.id.ll_pay_order_pay_type_zfb:
                if (payType != 1) {
                    if (payType == 0) {
                        GlideUtils.loadWithActivity(R.drawable.sel_pay_type_no_selected, this, payTypeWxIv);
                    }
                    GlideUtils.loadWithActivity(R.drawable.sel_pay_type_selected, this, payTypeZfbIv);
                    payType = 1;
                }
                break;
            default:
                break;
        }
    }

    private void payCountdown() {
        // Orders expire 30 minutes (1,800,000 ms) after startTime. Example: startTime 1,000,000
        // and currentTime 1,600,000 give endTime 2,800,000 and 1,200,000 ms left.
        long endTime = startTime + 30 * 60 * 1000;

        // Returning early here also keeps intervalRange from receiving a zero or negative count.
        if (currentTime >= endTime) {
            ToastUtils.show("订单已过期");
            EventBus.getDefault().post(new RefreshOrderEvent());
            finish();
            return;
        }

        // intervalRange takes a count, not an end value
        disposable = Flowable.intervalRange(currentTime, endTime - currentTime, 0, 1, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The remaining time is endTime minus the emitted tick, so it counts down
                        // from the caller's currentTime rather than re-reading the clock. The
                        // replacements drop a zero-hour prefix, turn the minutes marker into a
                        // colon and remove the seconds marker, so text like "00时12分05秒" becomes
                        // "12:05".
                        String payCount = DateUtils.getDurationInString(endTime - aLong);
                        payCount = payCount.replace("00时", "");
                        payCount = payCount.replace("分", ":");
                        payCount = payCount.replace("秒", "");
                        timeTv.setText(String.format("%s后自动取消", payCount));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Reached after the last tick, when the full remaining time has elapsed
                        // without the screen being closed.
                        ToastUtils.show("订单已过期");
                        EventBus.getDefault().post(new RefreshOrderEvent());
                        finish();
                    }
                })
                .subscribe();
    }

    /**
     * 停止定时器
     */
    private void stopInterval() {
        // Also safe to call when payCountdown returned early and never created a subscription.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getAliPayOrderInfo(String orderInfo) {
        // payV2 returns only after the Alipay flow finishes. Its result map is then handed to
        // mHandler, where handleMessage reads resultStatus and closes the loading dialog.
        Map<String, String> result = new PayTask(this).payV2(orderInfo, true);
        Message msg = mHandler.obtainMessage();
        msg.what = ALIPAY_RESULT;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    @Override
    public void getWxPayInfo(WxPayBean bean) {
        // The payment fields come from the server's signed response. "Sign=WXPay" is the fixed
        // package value the WeChat SDK expects for app payments, and the outcome returns as a
        // WxPayEvent handled in wxPay.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = bean.getData().getPartnerid();
        request.prepayId = bean.getData().getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = bean.getData().getNoncestr();
        request.timeStamp = bean.getData().getTimestamp();
        request.sign = bean.getData().getSign();
        mWxApi.sendReq(request);
    }

    @Override
    public IPayInfoSignView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_order;
    }
}
