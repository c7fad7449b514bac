/*
 * Lists system notices and tells the rest of the app to refresh its unread count. loadData checks
 * connectivity and then sends two presenter requests: messageRecord with type argument 3, and
 * getSystemMessageList. The matching callbacks either post RefreshMsgUnReadEvent on the default
 * EventBus or fill the adapter. One EmptyTipView is switched between a no-network state with a
 * refresh button and a no-data state that reloads when tapped. The other IMessageViewView
 * callbacks do nothing here.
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

public class SystemMessageActivity extends BaseActivity<MessageModel, IMessageViewView, MessagePresenter> implements IMessageViewView {

    public static void open(Context context) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    /**
     * The same tip view serves both the no-network and no-data states, and its text, image and
     * click behaviour are reset on each switch.
     */
    private BaseQuickRecyclerView containerRv;
    private EmptyTipView noNetworkEtv;
    private ActivityMessageAdapter systemNoticeAdapter;

    @Override
    public IMessageViewView createView() {
        return this;
    }

    @Override
    protected void init() {
        setMidTitle("系统通知");
        containerRv = findViewById(R.id.rv_system_notice_container);
        noNetworkEtv = findViewById(R.id.etv_system_notice_empty);
        systemNoticeAdapter = new ActivityMessageAdapter();
        containerRv.setAdapter(systemNoticeAdapter);
        // The refresh button on the tip retries the whole load.
        noNetworkEtv.setRefreshOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // When offline, no request is sent and the no-network state shows at once.
        if (!NetworkUtils.isConnected()) {
            swapNoNetwork();
            return;
        }
        // The two requests are sent back to back, and their results arrive separately through
        // messageRecord and getSystemMessageList.
        presenter.messageRecord(Constants.SCHOOLTYPE, Constants.STUID, 3);
        presenter.getSystemMessageList(Constants.SCHOOLTYPE, Constants.STUID);
    }

    private void swapNoNetwork() {
        noNetworkEtv.setTipText(AppUtils.getIdString(R.string.msg_no_network));
        noNetworkEtv.setTipDrawable(R.drawable.msg_no_network);
        // The refresh button shows only for no network. swapNoData hides it and makes the whole
        // tip view reload when tapped instead.
        noNetworkEtv.swapRefreshVisible(true);
        ViewUtils.setVisible(noNetworkEtv, true);
        ViewUtils.setVisible(containerRv, false);
    }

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

    @Override
    public void onError(Throwable e) {
        // Any error is shown as the no-network state, so its refresh button offers a retry.
        swapNoNetwork();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void getUnReadMsgNum(MessageBean messageBean) {

    }

    @Override
    public void getSystemMessageList(MessageListBean messageListBean) {
        // A null or empty list shows the no-data state instead of an empty list.
        if (messageListBean.getList() != null && messageListBean.getList().size() > 0) {
            systemNoticeAdapter.update(messageListBean.getList());
            showData();
        } else {
            swapNoData();
        }
    }

    @Override
    public void getActivityMessageList(MessageListBean messageListBean) {

    }

    @Override
    public void messageRecord() {
        // Posts on the default EventBus so that subscribers elsewhere reload the unread count.
        EventBus.getDefault().post(new RefreshMsgUnReadEvent());
    }

    @Override
    public void getCommentMessageList(CommentNoticeBean commentNoticeBean) {

    }

    @Override
    public void getOrderStatus(OrderStatusBean statusBean) {

    }
}
