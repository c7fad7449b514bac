/*
 * Shows three unread badges and the chat conversation list, and keeps each order group's stored
 * status in line with the server. onLazyLoad and two EventBus subscriptions drive loading.
 * refreshChatList rebuilds the list from the local IM store and, once rows are bound, asks the
 * presenter for the status of every order the adapter found; refreshUnRead asks for the badge
 * counts. The presenter answers through the getUnReadMsgNum and getOrderStatus callbacks. The bus
 * registration made in initWidget is dropped in onDestroyView, so events reach the fragment only
 * while its view exists.
 */
package com.ralratro.app.patriarch.ui.message.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ChatGroupDescBean;
import com.ralratro.app.patriarch.bean.CommentNoticeBean;
import com.ralratro.app.patriarch.bean.MessageBean;
import com.ralratro.app.patriarch.bean.MessageListBean;
import com.ralratro.app.patriarch.bean.OrderStatusBean;
import com.ralratro.app.patriarch.event.RefreshChatListEvent;
import com.ralratro.app.patriarch.event.RefreshMsgUnReadEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.ChatListAdapter;
import com.ralratro.app.patriarch.ui.message.activity.ActivityMessageActivity;
import com.ralratro.app.patriarch.ui.message.activity.ChatActivity;
import com.ralratro.app.patriarch.ui.message.activity.CommentMessageActivity;
import com.ralratro.app.patriarch.ui.message.activity.SystemMessageActivity;
import com.ralratro.app.patriarch.ui.message.model.MessageModel;
import com.ralratro.app.patriarch.ui.message.presenter.MessagePresenter;
import com.ralratro.app.patriarch.ui.message.view.IMessageViewView;
import com.ralratro.app.patriarch.utils.JMessageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Message tab: the notice entries with their unread counts, and the JMessage conversation list.
 * Each load also syncs the order status kept in the order groups' descriptions.
 */
public class MessageFragment extends BaseFragment<MessageModel, IMessageViewView, MessagePresenter> implements IMessageViewView, View.OnClickListener {
    /**
     * Badge views for the three notice entries, found in initWidget and written only by
     * showUnRead.
     */
    private TextView systemNumTv, activityNumTv, commentNumTv;
    /**
     * Besides the rows, the adapter owns the orderId to status and orderId to groupId maps that
     * getOrderStatus reads and updates.
     */
    private ChatListAdapter chatListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public IMessageViewView createView() {
        return this;
    }

    @Override
    public void initWidget() {
        // Must run before any event can arrive, because both subscribers touch views and the
        // adapter created below.
        EventBus.getDefault().register(this);
        systemNumTv = findViewById(R.id.tv_message_system_num);
        activityNumTv = findViewById(R.id.tv_message_activity_num);
        commentNumTv = findViewById(R.id.tv_message_comment_num);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_message_system), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_message_activity), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_message_comment), this);

        BaseQuickRecyclerView chatListRv = findViewById(R.id.rv_message_chat_list);
        chatListAdapter = new ChatListAdapter();
        chatListRv.setAdapter(chatListAdapter);
        // A group target opens the group chat, passing the order status parsed from the group
        // description; any other target is cast to UserInfo and opens a one-to-one chat by user
        // name and nickname.
        chatListAdapter.setOnItemClickListener((view, item, position) -> {
            if (item.getTargetInfo() instanceof GroupInfo) {
                GroupInfo groupInfo = (GroupInfo) item.getTargetInfo();
                // Gson gives null for a null or empty description, and the next line turns that
                // into status 0.
                ChatGroupDescBean bean = new Gson().fromJson(groupInfo.getGroupDescription(), ChatGroupDescBean.class);
                ChatActivity.open(getContext(), groupInfo.getGroupID(), bean == null ? 0 : bean.getOrderStatus());
            } else {
                UserInfo userInfo = (UserInfo) item.getTargetInfo();
                ChatActivity.open(getContext(), userInfo.getUserName(), userInfo.getNickname());
            }
        });
        // Deletes the conversation from the local IM store before removing the row, so the next
        // getConversationList no longer returns it; single chats are deleted under
        // Constants.TEACHER_KEY as the app key.
        chatListAdapter.setOnRemoveGroupListener((position, conversation) -> {
            if (conversation.getTargetInfo() instanceof GroupInfo) {
                JMessageClient.deleteGroupConversation(((GroupInfo) conversation.getTargetInfo()).getGroupID());
            } else {
                JMessageClient.deleteSingleConversation(((UserInfo) conversation.getTargetInfo()).getUserName(), Constants.TEACHER_KEY);
            }
            chatListAdapter.remove(position);
        });
    }

    @Override
    public void onLazyLoad() {
        // Passes null because neither handler reads its event argument.
        refreshChatList(null);
        refreshUnRead(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChatList(RefreshChatListEvent event) {
        // Replaces the rows with the current local conversation list; no network call is made
        // here.
        chatListAdapter.update(JMessageClient.getConversationList());
        // The adapter fills its order maps while binding; the sync runs once they are filled.
        findViewById(R.id.rv_message_chat_list).post(() -> {
            // With no order groups bound there is nothing to sync, so no request is sent.
            if (chatListAdapter.getOrderStatusMap().isEmpty()) return;
            // All order ids go comma-joined in one request: keys 12 and 15 become "12,15", in the
            // map's key-set order.
            presenter.getOrderStatus(TextUtils.join(",", chatListAdapter.getOrderStatusMap().keySet()));
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUnRead(RefreshMsgUnReadEvent event) {
        // Reads the static Constants values at call time, so the current school type and student
        // id are used.
        presenter.getUnReadMsgNum(Constants.SCHOOLTYPE, Constants.STUID);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_message_system) {
            SystemMessageActivity.open(getContext());
        } else if (id == R.id.ll_message_activity) {
            ActivityMessageActivity.open(getContext());
        } else if (id == R.id.ll_message_comment) {
            CommentMessageActivity.open(getContext());
        }
    }

    @Override
    public void getUnReadMsgNum(MessageBean bean) {
        // A reply without data leaves the badges as they were.
        if (bean.getData() == null) return;
        showUnRead(systemNumTv, bean.getData().getSystem());
        showUnRead(activityNumTv, bean.getData().getActivity());
        showUnRead(commentNumTv, bean.getData().getComment());
    }

    /**
     * Caps the shown count at 99 and hides the badge at zero or below: 150 shows "99", 7 shows
     * "7", and 0 is hidden.
     */
    private void showUnRead(TextView numTv, int num) {
        numTv.setText(String.valueOf(Math.min(num, 99)));
        ViewUtils.setVisible(numTv, num > 0);
    }

    @Override
    public void getOrderStatus(OrderStatusBean bean) {
        if (bean.getData() == null) return;
        Map<Integer, Integer> orderStatusMap = chatListAdapter.getOrderStatusMap();
        Map<Integer, Long> groupIdMap = chatListAdapter.getGroupIdMap();
        for (OrderStatusBean.DataBean order : bean.getData()) {
            // An order id the adapter never mapped gives null from either map and is skipped
            // below.
            Integer status = orderStatusMap.get(order.getOrderId());
            Long groupId = groupIdMap.get(order.getOrderId());
            // The boxed status is unboxed and compared as ints, so only a real change goes on to
            // an update.
            if (status != null && groupId != null && status != order.getOrderStatus()) {
                // Writes the new status into the group, then records it locally so that a repeated
                // reply does nothing. For example, map {12:1} and reply 12→2 updates the group,
                // and the map becomes {12:2}.
                JMessageUtils.updateGroupOrderStatus(groupId, order.getOrderStatus());
                orderStatusMap.put(order.getOrderId(), order.getOrderStatus());
            }
        }
    }

    /**
     * IMessageViewView requires these callbacks; this tab does not use their results.
     */
    @Override
    public void getActivityMessageList(MessageListBean bean) {
    }

    @Override
    public void getSystemMessageList(MessageListBean bean) {
    }

    @Override
    public void getCommentMessageList(CommentNoticeBean bean) {
    }

    @Override
    public void messageRecord() {
    }

    @Override
    public void onComplete() {
    }

    /**
     * Errors are dropped, so badges and statuses keep their last values.
     */
    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, so no event lands on a view being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
