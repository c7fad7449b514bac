/*
 * Shows the activity notice list and switches between the list and a tip view for the no-network
 * and no-data states. init wires the adapter and the tip view's refresh button, then calls
 * loadData. loadData checks connectivity, calls messageRecord and requests the activity list. The
 * presenter answers through getActivityMessageList or onError. After a successful record, the
 * screen posts an unread-refresh event on the default EventBus. Callbacks for other message kinds
 * are empty because this screen requests only activity messages.
 */
package com.ralratro.app.patriarch.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.NetworkUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.EmptyTipView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.CommentNoticeBean;
import com.ralratro.app.patriarch.bean.MessageBean;
import com.ralratro.app.patriarch.bean.MessageListBean;
import com.ralratro.app.patriarch.bean.OrderStatusBean;
import com.ralratro.app.patriarch.event.RefreshMsgUnReadEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.ActivityMessageAdapter;
import com.ralratro.app.patriarch.ui.message.model.MessageModel;
import com.ralratro.app.patriarch.ui.message.presenter.MessagePresenter;
import com.ralratro.app.patriarch.ui.message.view.IMessageViewView;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动消息类
 */
public class ActivityMessageActivity extends BaseActivity<MessageModel, IMessageViewView, MessagePresenter> implements IMessageViewView {

    private BaseQuickRecyclerView containerRv;

    /**
     * One tip view serves both the no-network and no-data states, so each swap method resets its
     * text, icon and refresh button.
     */
    private EmptyTipView noNetworkEtv;

    private ActivityMessageAdapter activityMessageAdapter;

    /**
     * 开启活动消息界面
     *
     * @param context
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, ActivityMessageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void init() {
        setMidTitle("活动通知");
        containerRv = findViewById(R.id.rv_system_notice_container);
        noNetworkEtv = findViewById(R.id.etv_system_notice_empty);
        activityMessageAdapter = new ActivityMessageAdapter();
        containerRv.setAdapter(activityMessageAdapter);
        noNetworkEtv.setRefreshOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    /**
     * Hides the list and shows the no-network tip with a visible refresh button. This state is
     * also used for every request error.
     */
    private void swapNoNetwork() {
        noNetworkEtv.setTipText(AppUtils.getIdString(R.string.msg_no_network));
        noNetworkEtv.setTipDrawable(R.drawable.msg_no_network);
        noNetworkEtv.swapRefreshVisible(true);
        ViewUtils.setVisible(noNetworkEtv, true);
        ViewUtils.setVisible(containerRv, false);
    }

    /**
     * With no data the refresh button is hidden, so the whole tip view becomes clickable to
     * reload. Each call sets a new listener, which replaces the previous one.
     */
    private void swapNoData() {
        noNetworkEtv.setTipText(AppUtils.getIdString(R.string.msg_no_data));
        noNetworkEtv.setTipDrawable(R.drawable.msg_no_data);
        noNetworkEtv.swapRefreshVisible(false);
        noNetworkEtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        ViewUtils.setVisible(noNetworkEtv, true);
        ViewUtils.setVisible(containerRv, false);
    }

    private void showData() {
        ViewUtils.setVisible(noNetworkEtv, false);
        ViewUtils.setVisible(containerRv, true);
    }

    //加载数据
    private void loadData() {
        // When offline, no request is sent and the no-network tip is shown.
        if (!NetworkUtils.isConnected()) {
            swapNoNetwork();
            return;
        }
        // Both requests are issued together, and their results arrive separately through
        // messageRecord and getActivityMessageList.
        presenter.messageRecord(Constants.SCHOOLTYPE, Constants.STUID, 1);
        presenter.getActivityMessageList(Constants.SCHOOLTYPE, Constants.STUID);
    }

    @Override
    public void getCommentMessageList(CommentNoticeBean bean) {

    }

    @Override
    public void getActivityMessageList(MessageListBean bean) {
        // A null or empty list counts as no data. A response with zero entries shows the no-data
        // tip instead of an empty list.
        if (bean.getList() != null && bean.getList().size() > 0) {
            activityMessageAdapter.update(bean.getList());
            showData();
        } else {
            swapNoData();
        }
    }

    @Override
    public void getSystemMessageList(MessageListBean bean) {

    }

    @Override
    public void getOrderStatus(OrderStatusBean bean) {

    }

    @Override
    public void messageRecord() {
        // Lets any subscriber refresh its unread message count once the record request succeeds.
        EventBus.getDefault().post(new RefreshMsgUnReadEvent());
    }

    @Override
    public void getUnReadMsgNum(MessageBean bean) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Every failure is shown as the no-network state, whatever the error.
        swapNoNetwork();
    }

    @Override
    public IMessageViewView createView() {
        return this;
    }

}
