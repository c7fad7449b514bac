/*
 * Lists the user's orders, optionally filtered by a pay status taken from the arguments, and
 * handles the row actions: cancel, pay, comment, details and chat. onLazyLoad asks the presenter
 * for the list, which arrives in getMyOrderList. That method rebuilds the adapter and, for
 * unfiltered or status-0 lists, starts a per-row millisecond countdown for each order awaiting
 * payment. The countdowns are kept in disposableList and stopped before each such rebuild and in
 * onDestroy. Cancelling goes through a confirm dialog that reads the orderId field, and the chat
 * flow carries its row in item across getImGroupId, group creation and saveGroupIdSuccess.
 */
package com.ralratro.app.patriarch.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.MyOrderBean;
import com.ralratro.app.patriarch.dialog.TipDialog;
import com.ralratro.app.patriarch.event.RefreshOrderEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.MyOrderListAdapter;
import com.ralratro.app.patriarch.ui.message.activity.ChatActivity;
import com.ralratro.app.patriarch.ui.mine.activity.MyOrderDetailsActivity;
import com.ralratro.app.patriarch.ui.mine.activity.OrderCommentActivity;
import com.ralratro.app.patriarch.ui.mine.activity.PayOrderActivity;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.MyOrderPresenter;
import com.ralratro.app.patriarch.ui.mine.view.IMyOrderView;
import com.ralratro.app.patriarch.utils.JMessageUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MyOrderFragment extends BaseFragment<MineModel, IMyOrderView, MyOrderPresenter> implements IMyOrderView {

    /**
     * The order picked for cancelling. The row's cancel button sets it just before showing the
     * dialog, and the dialog's confirm reads it.
     */
    private int orderId = -1;
    private SmartRefreshLayout refreshSrl;
    private MyOrderListAdapter myOrderListAdapter;
    private TipDialog cancelTipDialog;
    /**
     * The row whose chat is being opened; communicate sets it, and the asynchronous callbacks
     * further down read and update it.
     */
    private MyOrderBean.DataBean item;
    /**
     * Holds every subscription started by payCountdown so that stopInterval can dispose them
     * together.
     */
    private List<Disposable> disposableList = new ArrayList<>();

    /**
     * The argument is stored under "paystatus"; onLazyLoad treats -1 as no filter.
     */
    public static MyOrderFragment newInstance(int isReview) {
        Bundle bundle = new Bundle();
        bundle.putInt("paystatus", isReview);
        MyOrderFragment myOrderFragment = new MyOrderFragment();
        myOrderFragment.setArguments(bundle);
        return myOrderFragment;
    }

    @Override
    public void onDestroy() {
        //取消订单倒计时
        stopInterval();
        super.onDestroy();
    }

    @Override
    public void initWidget() {
        cancelTipDialog = TipDialog.create(getContext(), "确定取消订单？", null, new TipDialog.OnConfirmClickListener() {
            @Override
            public void confirm() {
                cancelTipDialog.dismiss();
                showLoadingDialog();
                // The token comes from SpUtils with an empty default; the result arrives in
                // cancelOrder(), and failures arrive in onError.
                presenter.cancelOrder(SpUtils.getInstance().getString("access_token", ""), Constants.SCHOOLTYPE, orderId);
            }
        });
        BaseQuickRecyclerView myOrderRclv = (BaseQuickRecyclerView) findViewById(R.id.rv_my_order);
        myOrderRclv.setEmptyView(findViewById(R.id.ev_my_order_list));
        myOrderListAdapter = new MyOrderListAdapter();
        myOrderRclv.setAdapter(myOrderListAdapter);
        myOrderRclv.setItemAnimator(null);
        refreshSrl = (SmartRefreshLayout) findViewById(R.id.srl_my_order_list_refresh);
        refreshSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onLazyLoad();
            }
        });

        myOrderListAdapter.setOnBtnClickListener(new MyOrderListAdapter.OnBtnClickListener() {
            @Override
            public void cancelOrder(int orderId) {
                MyOrderFragment.this.orderId = orderId;
                cancelTipDialog.show();
            }

            @Override
            public void pay(long orderId, long expertId, double price, String name, int freeStatus) {
                PayOrderActivity.open(getContext(), orderId, expertId, price, name);
            }

            @Override
            public void communicate(int position) {
                item = myOrderListAdapter.getItem(position);
                // With group id 0 the presenter looks up a group first, and getImGroupId continues
                // the flow. The loading dialog shown here is closed by onComplete, onError or a
                // failed group creation.
                if (item.getGroupId() == 0) {
                    showLoadingDialog();
                    presenter.getImGroupId(item.getOrderid(), item.getOrderFrom());
                } else
                    ChatActivity.open(getActivity(), item.getGroupId(), item.getUse_status());
            }

            @Override
            public void comment(int orderId, int expertId, int orderType) {
                OrderCommentActivity.open(getContext(), orderId, expertId, orderType);
            }

        });
        myOrderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MyOrderBean.DataBean>() {
            @Override
            public void onItemClick(View view, MyOrderBean.DataBean dataBean, int position) {
                MyOrderDetailsActivity.open(getActivity(), dataBean.getOrderid(), dataBean.getMid(),
                        dataBean.getExpertName(), dataBean.getHospitalTitle());
            }
        });

    }

    @Override
    public void onLazyLoad() {
        // The value is boxed so that the -1 default can become null in the presenter call.
        Integer paystatus = getArguments().getInt("paystatus", -1);
        if (paystatus == -1) paystatus = null;
        presenter.getMyOrderList(Constants.SCHOOLTYPE, Constants.STUID, paystatus);
    }

    private void payCountdown(final long startTime, final long currTime, final int position) {
        // No timer is started when the 30-minute window (1800 × 1000 ms) after startTime has
        // already passed.
        if (currTime >= (startTime + 1800 * 1000)) {
            return;
        }
        // 从当前时间逐毫秒计到下单后30分钟
        Disposable countdown = Flowable.intervalRange(currTime, startTime + 1800 * 1000 - currTime, 0, 1, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ticks run upward from currTime, 1 ms apart. For example, startTime
                        // 1,000,000 and currTime 1,000,500 give 1,799,500 ticks, ending at
                        // 2,799,999. Ticks the main thread can't keep up with are dropped. Each
                        // tick writes its value as the row's current time and puts the row back at
                        // the fixed position captured when the timer started.
                        MyOrderBean.DataBean item = myOrderListAdapter.getItem(position);
                        if (item != null) {
                            item.setCurrTime(aLong);
                            myOrderListAdapter.setItem(position, item);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe();
        // Stored so that stopInterval can end it; nothing else holds this subscription.
        disposableList.add(countdown);
    }

    /**
     * 停止所有未结束的支付倒计时
     */
    private void stopInterval() {
        if (disposableList.size() > 0) {
            for (int i = 0; i < disposableList.size(); i++) {
                if (!disposableList.get(i).isDisposed()) disposableList.get(i).dispose();
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    public void onComplete() {
        // Closes the loading dialog of the group lookup, which opens the chat without closing it.
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Runs for any failed request, so it closes both the pull-to-refresh spinner and the
        // loading dialog.
        refreshSrl.finishRefresh();
        closeLoadingDialog();
    }

    @Override
    public IMyOrderView createView() {
        return this;
    }

    @Override
    public void getMyOrderList(MyOrderBean bean) {
        refreshSrl.finishRefresh();
        closeLoadingDialog();
        int paystatus = getArguments().getInt("paystatus", -1);
        // Countdowns are only started for the unfiltered list and for paystatus 0, so only those
        // lists have timers to stop. Stopping them before the clear keeps old timers from writing
        // into the new rows at the same positions.
        if (paystatus == -1 || paystatus == 0) {
            stopInterval();
        }
        myOrderListAdapter.clear();
        myOrderListAdapter.update(bean.getData());
        if (myOrderListAdapter.getItemCount() > 0 &&
                (paystatus == -1 || paystatus == 0)) {
            for (int i = 0; i < myOrderListAdapter.getItemCount(); i++) {
                MyOrderBean.DataBean dataBean = myOrderListAdapter.getItem(i);
                // Rows whose status equals either of the two awaiting-payment labels get a timer
                // tied to their index i.
                if ("等待付款".equals(dataBean.getStatus()) || "等待支付".equals(dataBean.getStatus())) {
                    payCountdown(dataBean.getStart_time(), dataBean.getCurrTime(), i);
                }


            }
        }
    }

    @Override
    public void cancelOrder() {
        // Subscribers such as MineFragment refetch when they receive this event; here only the
        // loading dialog is closed.
        EventBus.getDefault().post(new RefreshOrderEvent());
        closeLoadingDialog();
    }

    @Override
    public void saveGroupIdSuccess() {
        // Reached after a new group was created and saved; item already holds the new id, set by
        // the creation callback.
        ChatActivity.open(getContext(),
                item.getGroupId(), item.getUse_status());
    }

    @Override
    public void getImGroupId(long groupId) {
        // When the lookup also returns 0, JMessageUtils creates a group. Its title is built from
        // the stored "selectedChildName", and it also gets the order id, 3, the order source, both
        // account usernames and the order type. On success the id is written to the row and sent
        // to the presenter to save.
        if (groupId == 0) {
            JMessageUtils.createGroup(
                    String.format("%s的咨询问诊", SpUtils.getInstance().getString("selectedChildName", "")),
                    item.getOrderid(), 3,
                    item.getOrderFrom(), item.getJiguang().getUsername(),
                    item.getJiguangHelper().getUsername(),
                    item.getOrder_type(),
                    new JMessageUtils.OnCreateGroupResultListener() {
                        @Override
                        public void onSuccess(long groupId) {
                            item.setGroupId(groupId);
                            presenter.saveGroupId(groupId, item.getOrderFrom(), item.getOrderid());
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Failure closes the dialog that communicate showed and shows a
                            // generic request-error toast.
                            closeLoadingDialog();
                            ToastUtils.show(R.string.request_data_error);
                        }
                    });
        } else {
            // Kept on the row, so a later tap opens the chat without a lookup.
            item.setGroupId(groupId);
            ChatActivity.open(getActivity(), groupId, item.getUse_status());
        }
    }
}
