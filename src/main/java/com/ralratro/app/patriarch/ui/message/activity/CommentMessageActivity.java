/*
 * Lists comment notices for Constants.STUID. init sets up the adapter and the tip view and calls
 * loadData, which either shows the no-network tip or calls presenter.messageRecord and
 * presenter.getCommentMessageList. Results come back through the IMessageViewView callbacks: a
 * non-empty list fills the adapter and shows the list, an empty or null one shows the no-data tip,
 * and an error shows the no-network tip. messageRecord posts a RefreshMsgUnReadEvent on the
 * default EventBus, and tapping a notice opens its details by topic id.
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
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.CommentNoticeBean;
import com.ralratro.app.patriarch.bean.MessageBean;
import com.ralratro.app.patriarch.bean.MessageListBean;
import com.ralratro.app.patriarch.bean.OrderStatusBean;
import com.ralratro.app.patriarch.event.RefreshMsgUnReadEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.CommentNoticeAdapter;
import com.ralratro.app.patriarch.ui.message.model.MessageModel;
import com.ralratro.app.patriarch.ui.message.presenter.MessagePresenter;
import com.ralratro.app.patriarch.ui.message.view.IMessageViewView;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论通知
 */
public class CommentMessageActivity extends BaseActivity<MessageModel, IMessageViewView, MessagePresenter> implements IMessageViewView {

    private CommentNoticeAdapter commentNoticeAdapter;
    private BaseQuickRecyclerView containerRv;
    /**
     * A single tip view serves both the no-network and the no-data state; each swap method resets
     * its text, drawable and refresh button.
     */
    private EmptyTipView noNetworkEtv;

    public static void open(Context context) {
        context.startActivity(new Intent(context, CommentMessageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_message;
    }

    @Override
    protected void init() {
        setMidTitle("评论通知");
        containerRv = findViewById(R.id.rv_comment_notice_container);
        commentNoticeAdapter = new CommentNoticeAdapter();
        containerRv.setAdapter(commentNoticeAdapter);

        noNetworkEtv = findViewById(R.id.etv_comment_notice_empty);
        // The tip's refresh button retries the whole load.
        noNetworkEtv.setRefreshOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        loadData();
        commentNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CommentNoticeBean.ListBean>() {
            @Override
            public void onItemClick(View v, CommentNoticeBean.ListBean data, int position) {
                // The details screen gets only the notice's topic id.
                CommentMessageDetailsActivity.open(mContext, data.getTopicId());
            }
        });
    }

    private void loadData() {

        // Without a connection no request is made, so neither presenter callback fires.
        if (!NetworkUtils.isConnected()) {
            swapNoNetwork();
        } else {
            // Both requests go out together, and their results arrive separately through
            // messageRecord and getCommentMessageList, or through onError.
            presenter.messageRecord(Constants.SCHOOLTYPE, Constants.STUID, 2);
            presenter.getCommentMessageList(Constants.SCHOOLTYPE, Constants.STUID);
        }
    }

    /**
     * 交换无网络页面
     */
    private void swapNoNetwork() {
        noNetworkEtv.setTipText(AppUtils.getIdString(R.string.msg_no_network));
        noNetworkEtv.setTipDrawable(R.drawable.msg_no_network);
        noNetworkEtv.swapRefreshVisible(true);
        ViewUtils.setVisible(noNetworkEtv, true);
        ViewUtils.setVisible(containerRv, false);
    }

    private void swapNoData() {
        noNetworkEtv.setTipText(AppUtils.getIdString(R.string.msg_no_data));
        noNetworkEtv.setTipDrawable(R.drawable.msg_no_data);
        noNetworkEtv.swapRefreshVisible(false);
        // The refresh button is hidden in this state, so tapping the tip view itself reloads; the
        // listener stays set on later swaps.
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
    public IMessageViewView createView() {
        return this;
    }

    @Override
    public void getCommentMessageList(CommentNoticeBean result) {
        // A null list and an empty list both count as no data.
        if (result.getList() != null && result.getList().size() > 0) {
            commentNoticeAdapter.update(result.getList());
            showData();
        } else {
            swapNoData();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getUnReadMsgNum(MessageBean messageBean) {

    }

    @Override
    public void onError(Throwable e) {
        // Any error reported to the view shows the no-network tip, whatever its cause.
        swapNoNetwork();
    }

    @Override
    public void getSystemMessageList(MessageListBean result) {

    }

    @Override
    public void getActivityMessageList(MessageListBean result) {

    }

    @Override
    public void messageRecord() {
        // Posted once the presenter reports messageRecord; the event carries no fields set here.
        RefreshMsgUnReadEvent event = new RefreshMsgUnReadEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void getOrderStatus(OrderStatusBean result) {

    }
}
