/*
 * Confirms a consultation order with one doctor and pays it through Alipay or WeChat Pay. open()
 * passes doctor, price, symptoms and order type as extras; the user enters the question through
 * OrderConsultDescActivity, picks a payment type and taps pay. presenter.order then calls back
 * into order(orderCode), which asks the presenter for Alipay order info or WeChat prepay data.
 * getAliPayOrderInfo posts the PayTask result to mHandler, while getWxPayInfo sends a PayReq whose
 * outcome arrives later as a WxPayEvent. Both result paths close the loading dialog and post
 * RefreshOrderEvent, and most outcomes then open PaySuccessActivity and finish. payType, question
 * and describe are shared by the click handler and these callbacks.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.StringUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.SymptomBean;
import com.ralratro.app.patriarch.bean.WxPayBean;
import com.ralratro.app.patriarch.event.RefreshOrderEvent;
import com.ralratro.app.patriarch.event.WxPayEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.SymptomAdapter;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.presenter.OrderDetailsPresenter;
import com.ralratro.app.patriarch.ui.home.view.IOrderDetailsView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailsActivity extends BaseActivity<ExpertModel, IOrderDetailsView, OrderDetailsPresenter> implements IOrderDetailsView, View.OnClickListener {

    private FrameLayout addConsultFl;
    private LinearLayout consultQuestionAnswerLl;
    private TextView consultQuestionTv;
    private TextView consultDescTv;
    private CircleCornerImageView headerImgIv;
    private TextView nameTv;
    private ImageView payTypeWxIv;
    private ImageView payTypeZfbIv;
    private TextView amountPriceTv;
    /**
     * Replaced in init by the "appointed" extra, which defaults to 0 when missing.
     */
    private int appointed = -1;
    private double amount = 0.0;
    private int doctorId;
    /**
     * Starts at 1, so Alipay is the preselected option when the screen opens.
     */
    private int payType = 1;//支付方式(0 微信支付，1 支付宝支付)

    /**
     * orderType is limited to 0 or 1 by the annotation. The symptom list is copied into an
     * ArrayList because putParcelableArrayListExtra takes one; when it is null the extra is absent
     * and init passes null to the adapter.
     */
    public static void open(Context context, int appointed, double price, int doctorId, List<SymptomBean.DataBean> symptomBeanList, String headerImg, String name, @IntRange(from = 0, to = 1) int orderType, int summaryId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("appointed", appointed);
        intent.putExtra("price", price);
        intent.putExtra("id", doctorId);
        intent.putExtra("orderType", orderType);
        intent.putExtra("headerImg", headerImg);
        intent.putExtra("name", name);
        intent.putExtra("summaryId", summaryId);
        if (symptomBeanList != null) {
            intent.putParcelableArrayListExtra("symptomBeanList", new ArrayList<>(symptomBeanList));
        }
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Registered first so wxPay can receive payment events while the screen lives; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setMidTitle("确认订单");
        appointed = getIntent().getIntExtra("appointed", 0);
        amount = getIntent().getDoubleExtra("price", 0.0);
        doctorId = getIntent().getIntExtra("id", 0);
        addConsultFl = findViewById(R.id.fl_order_details_add_consult_desc);
        consultQuestionAnswerLl = findViewById(R.id.ll_order_details_question_answer);
        consultQuestionTv = findViewById(R.id.tv_order_details_question);
        consultDescTv = findViewById(R.id.tv_order_details_answer);
        headerImgIv = findViewById(R.id.iv_order_details_header_img);
        nameTv = findViewById(R.id.tv_order_details_name);
        payTypeWxIv = findViewById(R.id.iv_order_details_pay_type_wx);
        payTypeZfbIv = findViewById(R.id.iv_order_details_pay_type_zfb);
        amountPriceTv = findViewById(R.id.tv_order_details_amount_price);
        // The same amount is later sent unformatted to the order and payment requests.
        amountPriceTv.setText(AppUtils.getIdString(R.string.medical_expert_price, StringUtils.doubleSave2Decimal(amount)));
        // The WeChat API object is built and registered here, before the pay click calls
        // isWXAppInstalled or getWxPayInfo calls sendReq.
        mWxApi = WXAPIFactory.createWXAPI(mContext, null);
        mWxApi.registerApp("WX_APP_ID_PLACEHOLDER");

        BaseQuickRecyclerView rvSkill = findViewById(R.id.rv_order_details_skill);
        SymptomAdapter symptomAdapter = new SymptomAdapter();
        rvSkill.setAdapter(symptomAdapter);
        nameTv.setText(getIntent().getStringExtra("name"));
        GlideUtils.loadWithActivity(getIntent().getStringExtra("headerImg"), this, headerImgIv);
        symptomAdapter.update(getIntent().getParcelableArrayListExtra("symptomBeanList"));

        // The empty placeholder and the filled question block open the same editor with the
        // current text, so a second edit starts from what was already entered.
        ViewUtils.setOnClickListener(addConsultFl, inputQuestionClickListener);
        ViewUtils.setOnClickListener(consultQuestionAnswerLl, inputQuestionClickListener);

        ViewUtils.setOnClickListener(findViewById(R.id.ll_order_details_pay_type_wx), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_order_details_pay_type_zfb), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_order_details_immediately_pay), this);
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_details_immediately_pay:
                // The checks run in order: question required, then a payment type, then for WeChat
                // an installed app. Only after all pass is the loading dialog shown and the order
                // placed; describe may be empty.
                if (TextUtils.isEmpty(question)) {
                    ToastUtils.show(R.string.input_consult_question);
                    return;
                }
                if (payType == -1) {
                    ToastUtils.show("请选择一种支付方式");
                    return;
                }
                if (payType == 0) {
                    if (!mWxApi.isWXAppInstalled()) {
                        ToastUtils.show("尚未安装微信");
                        return;
                    }
                }
                showLoadingDialog();
                // orderType and summaryId are read again from the launching intent, both
                // defaulting to 0.
                presenter.order(Constants.SCHOOLTYPE, Constants.STUID, appointed, doctorId, amount, 1, question,
                        describe, getIntent().getIntExtra("orderType", 0),getIntent().getIntExtra("summaryId", 0));
                break;
            case R.id.ll_order_details_pay_type_wx:
                // The tapped option gets the selected drawable, and the other one is reset only if
                // it was the previous choice; tapping the current choice changes nothing.
                if (payType != 0) {
                    GlideUtils.loadWithActivity(R.drawable.sel_pay_type_selected, this, payTypeWxIv);
                    if (payType == 1) {
                        GlideUtils.loadWithActivity(R.drawable.sel_pay_type_no_selected, this, payTypeZfbIv);
                    }
                    payType = 0;
                }
                break;
            case R.id.ll_order_details_pay_type_zfb:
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

    @Override
    public void order(String orderCode) {
        if (payType == 1) {
            // Alipay needs the stored access token, or "" if none is stored. WeChat gets the
            // amount as text, e.g. 50.0 becomes "50.0" through String.valueOf.
            presenter.getAliPayOrderInfo(SpUtils.getInstance().getString("access_token", ""),
                    Constants.SCHOOLTYPE, amount, orderCode);
        } else {
            presenter.getWxPayInfo(orderCode, String.valueOf(amount));
        }
    }

    /**
     * Message code that handleMessage checks before treating a result as a success.
     */
    private final static int ALIPAY_RESULT = 0x101;
    @Override
    public void getAliPayOrderInfo(final String orderInfo) {
        // payV2 returns the result map only when the payment UI finishes. The map goes through
        // mHandler so the dialog, toasts and navigation run in handleMessage.
        PayTask alipay = new PayTask(OrderDetailsActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Message msg = mHandler.obtainMessage();
        msg.what = ALIPAY_RESULT;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    private IWXAPI mWxApi = null;

    private View.OnClickListener inputQuestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderConsultDescActivity.open(OrderDetailsActivity.this, question, describe);
        }
    };

    /**
     * Both start as "", so the pay button refuses until the editor returns a result.
     */
    private String question = "";
    private String describe = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and RESULT_OK must both match; backing out of the editor leaves the
        // previous text. After a result the placeholder is hidden and the filled block shown.
        if (resultCode == Activity.RESULT_OK && requestCode == OrderConsultDescActivity.ACTION_INPUT_DESC) {
            question = data.getStringExtra("question");
            describe = data.getStringExtra("illness");
            consultQuestionTv.setText(question);
            consultDescTv.setText(describe);
            ViewUtils.setVisible(addConsultFl, false);
            ViewUtils.setVisible(consultQuestionAnswerLl, true);
        }
    }

    // Handles the Alipay result status
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Runs for every result: the dialog is closed and the order list refresh is posted
            // before the status is inspected.
            closeLoadingDialog();
            EventBus.getDefault().post(new RefreshOrderEvent());
            Map result = (Map) msg.obj;
            // Only "9000" with ALIPAY_RESULT counts as success and opens the success page. "6001"
            // shows the cancel toast and "8000" only the processing toast, leaving this screen
            // open. Any other status opens PaySuccessActivity with false and finishes.
            if ("9000".equals(result.get("resultStatus"))) {
                if (msg.what == ALIPAY_RESULT) {
                    ToastUtils.show("支付成功");
                    PaySuccessActivity.open(OrderDetailsActivity.this, amount);
                    finish();
                }
            } else {
                if ("6001".equals(result.get("resultStatus"))) {
                    ToastUtils.show("您已取消支付");
                    PaySuccessActivity.open(OrderDetailsActivity.this, amount,false);
                    finish();
                } else if ("8000".equals(result.get("resultStatus"))) {
                    ToastUtils.show("正在处理中");
                } else {
                    ToastUtils.show("订单支付失败");
                    PaySuccessActivity.open(OrderDetailsActivity.this, amount,false);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration at the top of init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void getWxPayInfo(WxPayBean bean) {
        // Copies each field of the server's prepay data into the request; appId is the same value
        // registered on mWxApi. sendReq returns at once, and the outcome arrives later through
        // wxPay.
        PayReq request = new PayReq();
        request.appId = "WX_APP_ID_PLACEHOLDER";
        request.partnerId = bean.getData().getPartnerid();
        request.prepayId = bean.getData().getPrepayid();
        request.packageValue = bean.getData().getPackageX();
        request.nonceStr = bean.getData().getNoncestr();
        request.timeStamp = bean.getData().getTimestamp();
        request.sign = bean.getData().getSign();
        mWxApi.sendReq(request);
    }

    /**
     * Delivered on the main thread. Code 0 opens the success page; -1 and -2 open
     * PaySuccessActivity with false. Any other code only closes the dialog and posts the refresh,
     * keeping this screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPay(WxPayEvent wxPayEvent) {
        closeLoadingDialog();
        EventBus.getDefault().post(new RefreshOrderEvent());
        switch (wxPayEvent.getErroCode()) {
            case 0:
                ToastUtils.show("支付成功");
                PaySuccessActivity.open(this, amount);
                finish();
                break;
            case -1:
                ToastUtils.show("订单支付失败");
                PaySuccessActivity.open(this, amount,false);
                finish();
                break;
            case -2:
                ToastUtils.show("您已取消支付");
                PaySuccessActivity.open(this, amount,false);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected int setStatusBarBgStyle() {
        return 1;
    }

    @Override
    public IOrderDetailsView createView() {
        return this;
    }
}
