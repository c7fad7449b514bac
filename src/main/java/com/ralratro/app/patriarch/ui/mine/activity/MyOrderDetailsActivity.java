/*
 * Shows one order's details and offers actions that depend on its status: cancelling or paying a
 * pending order, chatting about an order awaiting service, or commenting on a finished one. init
 * reads the order id from the intent and asks the presenter for details. getMyOrderDetails caches
 * what the click handlers need (group id, chat user names, order type, number, price) and fills
 * the views. setOrderStatus then turns the server's status text into a code and sets which buttons
 * are visible. A pending order gets a 30-minute payment countdown driven by an RxJava interval,
 * and the screen switches to closed when it ends. Every RefreshOrderEvent, including the ones this
 * screen posts after cancelling or saving a chat group, reloads the details.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.StringUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.MyOrderDetailsBean;
import com.ralratro.app.patriarch.event.RefreshOrderEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.message.activity.ChatActivity;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.MyOrderDetailsPresenter;
import com.ralratro.app.patriarch.ui.mine.view.IMyOrderDetails;
import com.ralratro.app.patriarch.utils.JMessageUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderDetailsActivity extends BaseActivity<MineModel, IMyOrderDetails, MyOrderDetailsPresenter> implements IMyOrderDetails {

    private ImageView orderStatusIv;
    private TextView orderStatusTv;
    private TextView remainingTimeTv;
    private CircleCornerImageView thumbIv;
    private TextView expertNameTv;
    private TextView jobTv;
    private TextView singlePriceTv;
    private TextView serviceNameTv;
    private TextView orderNoTv;
    private TextView createTimeTv;
    private TextView payTypeTv;
    private TextView totalPriceTv;

    private LinearLayout cancelOrderPayParentLl;
    private TextView cancelOrderTv;
    private TextView payTv;
    private TextView communicateTv;
    private TextView commentTv;

    /**
     * orderId comes from the intent (-1 when missing); orderType, orderNo and price are refreshed
     * by each details load.
     */
    private int orderId;
    private int orderType;
    /**
     * Code set by setOrderStatus; it keeps its previous value, 0 at first, when the status text
     * matches no branch, and is passed to ChatActivity with the group id.
     */
    private int orderStatus;
    private String orderNo;
    private double price;

    /**
     * startTime is the order creation time and currentTime the latest countdown tick, both in
     * milliseconds; both are handed to PayOrderActivity and stay 0 until a pending-payment
     * countdown has started.
     */
    private long startTime;
    private long currentTime;
    /**
     * Holds the running countdown so stopInterval can cancel it before a reload and in onDestroy.
     */
    private Disposable disposable;

    /**
     * 0 means no chat group is known for this order yet, which makes the communicate handler ask
     * the presenter for one.
     */
    private long groupId;
    private String doctorUserName;
    private String helperUserName;
    private int orderFrom;
    private String doctorHeaderImg;

    /**
     * mid is only read back when opening the comment screen; expertName and job are shown at once,
     * before the details arrive.
     */
    public static void open(Context context, int orderId, int mid, String expertName, String job) {
        Intent intent = new Intent(context, MyOrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("mid", mid);
        intent.putExtra("expertName", expertName);
        intent.putExtra("job", job);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_details;
    }

    @Override
    protected int setStatusBarBgStyle() {
        return 1;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.colorEDA900);
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped first so its ticks no longer touch the views of a destroyed
        // activity.
        stopInterval();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reloads on every RefreshOrderEvent, including those this screen posts after a cancel or
     * after saving a chat group, so status and buttons follow those actions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkOrder(RefreshOrderEvent refreshOrderEvent) {
        presenter.getMyOrderDetails(Constants.SCHOOLTYPE, orderId);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        orderId = getIntent().getIntExtra("orderId", -1);

        orderStatusIv = findViewById(R.id.iv_my_order_details_order_status);
        orderStatusTv = findViewById(R.id.tv_my_order_details_order_status);
        remainingTimeTv = findViewById(R.id.tv_my_order_details_remaining_time);
        thumbIv = findViewById(R.id.iv_my_order_details_thumb);
        expertNameTv = findViewById(R.id.tv_my_order_details_name);
        jobTv = findViewById(R.id.tv_my_order_details_job);
        singlePriceTv = findViewById(R.id.tv_my_order_details_single_price);
        serviceNameTv = findViewById(R.id.tv_my_order_details_service_name);
        orderNoTv = findViewById(R.id.tv_my_order_details_order_no);
        createTimeTv = findViewById(R.id.tv_my_order_details_create_time);
        payTypeTv = findViewById(R.id.tv_my_order_details_pay_type);
        totalPriceTv = findViewById(R.id.tv_my_order_details_total_price);

        cancelOrderPayParentLl = findViewById(R.id.ll_my_order_details_cancel_order_pay);
        cancelOrderTv = findViewById(R.id.tv_my_order_details_cancel_order);
        payTv = findViewById(R.id.tv_my_order_details_pay);
        communicateTv = findViewById(R.id.tv_my_order_details_communicate);
        commentTv = findViewById(R.id.tv_my_order_details_comment);

        expertNameTv.setText(getIntent().getStringExtra("expertName"));
        jobTv.setText(getIntent().getStringExtra("job"));

        // First load; the result arrives in getMyOrderDetails.
        presenter.getMyOrderDetails(Constants.SCHOOLTYPE, orderId);

        ViewUtils.setOnClickListener(commentTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the orderType from the last details load (0 if none has arrived) and the
                // mid extra (0 if missing).
                OrderCommentActivity.open(MyOrderDetailsActivity.this, orderId, orderType, getIntent().getIntExtra("mid", 0));
            }
        });

        ViewUtils.setOnClickListener(cancelOrderTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // No local state changes here; on success cancelOrderSuccess posts a
                // RefreshOrderEvent, and the reload it triggers redraws the buttons for the new
                // status.
                presenter.cancelOrder(SpUtils.getInstance().getString("access_token", ""), Constants.SCHOOLTYPE, orderId);
            }
        });

        ViewUtils.setOnClickListener(payTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the creation time and the latest tick (both 0 if no countdown has run),
                // the price and the order number.
                PayOrderActivity.open(mContext, startTime, currentTime, price, orderNo);
            }
        });

        ViewUtils.setOnClickListener(communicateTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: on the first tap for an order loaded with group id 0, the presenter is
                // asked for the id and the chat opens later from getImGroupId or
                // saveGroupIdSuccess; once groupId is cached, taps open the chat directly.
                if (groupId == 0) {
                    showLoadingDialog();
                    presenter.getImGroupId(orderId, orderFrom);
                } else {
                    ChatActivity.open(MyOrderDetailsActivity.this, groupId, orderStatus);
                }
            }
        });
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
    public void getMyOrderDetails(MyOrderDetailsBean myOrderDetailsBean) {
        MyOrderDetailsBean.InfoBean infoBean = myOrderDetailsBean.getInfo();
        // Without info the screen keeps its previous state, including any running countdown.
        if (infoBean == null) {
            return;
        }
        // Cached for the click handlers; orderFrom arrives as text and is parsed to an int.
        groupId = infoBean.getGroupId();
        doctorUserName = infoBean.getJiguang().getUsername();
        helperUserName = infoBean.getJiguangHelper().getUsername();
        orderFrom = Integer.parseInt(infoBean.getOrderFrom());
        orderType = infoBean.getOrderType();
        orderNo = infoBean.getOrderSn();
        price = infoBean.getOrderPrice();
        doctorHeaderImg = infoBean.getAvator();

        orderStatusTv.setText(infoBean.getStatus());
        // orderType 1 gets the doctor placeholder, any other value the expert placeholder.
        int placeholder = orderType == 1 ? R.drawable.default_doctor : R.drawable.default_expert;
        GlideUtils.loadWithActivity(infoBean.getAvator(), this, placeholder, thumbIv);
        singlePriceTv.setText(AppUtils.getIdString(R.string.medical_expert_price, StringUtils.doubleSave2Decimal(infoBean.getOrderPrice())));
        orderNoTv.setText(AppUtils.getIdString(R.string.order_no, infoBean.getOrderSn()));
        // The server sends seconds; the 1000L makes the product a long millisecond value, e.g.
        // 2,000,000 s becomes 2,000,000,000 ms.
        createTimeTv.setText(AppUtils.getIdString(R.string.my_order_details_order_time, DateUtils.convertToString(infoBean.getCreateTime() * 1000L)));
        payTypeTv.setText(AppUtils.getIdString(R.string.my_order_details_pay_type, infoBean.getPayType()));
        totalPriceTv.setText(AppUtils.getIdString(R.string.my_order_details_order_price, StringUtils.doubleSave2Decimal(price)));

        // The countdown starts from the server's current time, not the device clock. A countdown of
        // an earlier load stops first.
        stopInterval();
        setOrderStatus(infoBean.getStatus(), infoBean.getCreateTime() * 1000L, infoBean.getCurrentServiceTime() * 1000L);
    }

    /**
     * 根据状态文字设置订单状态值和界面显示：交易关闭 2，待付款 0，待服务 1，完成 5
     */
    private void setOrderStatus(String orderStatus, long orderCreateTime, long nowTime) {
        // The exact match on the closed text is tested first and the others use contains in order,
        // so text matching none of them leaves the views and the code unchanged.
        if ("交易关闭".equals(orderStatus)) {
            this.orderStatus = 2;
            GlideUtils.loadWithActivity(R.drawable.my_order_details_close, this, orderStatusIv);
            remainingTimeTv.setVisibility(View.INVISIBLE);
            ViewUtils.setVisible(cancelOrderPayParentLl, false);
            ViewUtils.setVisible(communicateTv, false);
            ViewUtils.setVisible(commentTv, false);
        } else if (orderStatus.contains("付款") || orderStatus.contains("支付")) {
            this.orderStatus = 0;
            GlideUtils.loadWithActivity(R.drawable.my_order_details_pending_payment, this, orderStatusIv);
            ViewUtils.setVisible(cancelOrderPayParentLl, true);
            remainingTimeTv.setVisibility(View.VISIBLE);
            payCountdown(orderCreateTime, nowTime);
        } else if (orderStatus.contains("待服务")) {
            this.orderStatus = 1;
            GlideUtils.loadWithActivity(R.drawable.my_order_details_to_be_served, this, orderStatusIv);
            remainingTimeTv.setVisibility(View.INVISIBLE);
            ViewUtils.setVisible(cancelOrderPayParentLl, false);
            ViewUtils.setVisible(communicateTv, true);
            ViewUtils.setVisible(commentTv, false);
        } else if (orderStatus.contains("完成")) {
            this.orderStatus = 5;
            GlideUtils.loadWithActivity(R.drawable.my_order_details_finish, this, orderStatusIv);
            remainingTimeTv.setVisibility(View.INVISIBLE);
            ViewUtils.setVisible(cancelOrderPayParentLl, false);
            ViewUtils.setVisible(communicateTv, false);
            ViewUtils.setVisible(commentTv, true);
        }
    }

    /**
     * endTime is creation plus 30 minutes (1,800,000 ms). If server time has already reached it,
     * the order shows as closed at once; otherwise an interval emits from nowTime once per
     * millisecond, endTime - nowTime values in all. Example: created at 0 and now 600,000 gives
     * ticks 600,000 to 1,799,999, so the label starts at 1,200,000 ms (20 minutes) remaining and
     * ends at 1 ms.
     */
    private void payCountdown(long orderCreateTime, long nowTime) {
        startTime = orderCreateTime;
        long endTime = orderCreateTime + 1000 * 60 * 30;
        if (nowTime >= endTime) {
            // The times are 0 because the closed branch does not use them.
            setOrderStatus("交易关闭", 0, 0);
        } else {
            disposable = Flowable.intervalRange(nowTime, endTime - nowTime, 0, 1, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // currentTime follows the tick value, so it advances at device pace
                            // from the server's starting time.
                            currentTime = aLong;
                            long remainingTime = endTime - aLong;
                            remainingTimeTv.setText(AppUtils.getIdString(R.string.remaining_time, DateUtils.getDurationInString(remainingTime)));
                        }
                    })
                    .doOnComplete(new Action() {
                        // After the last tick the screen switches to closed locally, without
                        // asking the server again.
                        @Override
                        public void run() throws Exception {
                            setOrderStatus("交易关闭", 0, 0);
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * Does nothing when no countdown has started or it is already disposed.
     */
    private void stopInterval() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public IMyOrderDetails createView() {
        return this;
    }

    @Override
    public void cancelOrderSuccess() {
        // Only posts the event; the reload it causes here redraws the screen for the cancelled
        // order.
        EventBus.getDefault().post(new RefreshOrderEvent());
    }

    @Override
    public void saveGroupIdSuccess() {
        // Reached after a newly created group's id was saved; the posted event makes subscribers,
        // this screen included, reload the order, which now carries the group id.
        closeLoadingDialog();
        EventBus.getDefault().post(new RefreshOrderEvent());
        ChatActivity.open(this, groupId, orderStatus);
    }

    @Override
    public void getImGroupId(long groupId) {
        // 0 means the server has no group for this order, so one is created through JMessageUtils,
        // named from the selected child stored in SpUtils and given the order's id, status,
        // origin, chat user names and type.
        if (groupId == 0) {
            //创建群
            JMessageUtils.createGroup(String.format("%s的咨询问诊", SpUtils.getInstance().getString("selectedChildName", ""))
                    , orderId, orderStatus, orderFrom, doctorUserName, helperUserName, orderType, new JMessageUtils.OnCreateGroupResultListener() {
                        @Override
                        public void onSuccess(long groupId) {
                            // The id is stored before saving so saveGroupIdSuccess opens the chat
                            // with it; the dialog stays open until that callback or the error
                            // branch.
                            MyOrderDetailsActivity.this.groupId = groupId;
                            presenter.saveGroupId(groupId, orderFrom, orderId);
                        }

                        @Override
                        public void onError(int responseCode, String responseMessage) {
                            closeLoadingDialog();
                            ToastUtils.show(R.string.request_data_error);
                        }
                    });
        } else {
            // An existing group is cached so later taps open the chat without another request.
            this.groupId = groupId;
            closeLoadingDialog();
            ChatActivity.open(this, groupId, orderStatus);
        }
    }
}
