/*
 * Lists IM conversations. Each row shows an unread badge capped at 99 and hidden at zero, a
 * preview of the latest message, a title, an avatar and a time. Each row also has handlers for
 * opening or deleting the entry. For group conversations the group description is parsed from JSON
 * into ChatGroupDescBean. Its order id is recorded in two maps, one to the order status and one to
 * the group id, which callers read through the getters. The maps fill as rows are bound and are
 * cleared whenever update replaces the data, so they hold only the rows bound since the last
 * update.
 */
package com.ralratro.app.patriarch.ui.adapter;

import android.view.View;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.google.gson.Gson;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ChatGroupDescBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatListAdapter extends BaseQuickAdapter<Conversation> {

    /**
     * A single Gson instance is reused for parsing every group description.
     */
    private Gson gson = new Gson();

    /*** 存放订单id对应的群组id ***/
    private Map<Integer, Long> groupIdMap = new HashMap<>();
    /*** 存放订单id对应的订单状态 ***/
    private Map<Integer, Integer> orderStatusMap = new HashMap<>();

    /**
     * Optional; while it is null, the delete button does nothing.
     */
    private OnRemoveGroupListener onRemoveGroupListener;
    public void setOnRemoveGroupListener(OnRemoveGroupListener onRemoveGroupListener) {
        this.onRemoveGroupListener = onRemoveGroupListener;
    }

    /**
     * Returns the live map rather than a copy, so callers see later binds and clears.
     */
    public Map<Integer, Integer> getOrderStatusMap() {
        return orderStatusMap;
    }

    public Map<Integer, Long> getGroupIdMap() {
        return groupIdMap;
    }

    /*** IM数据改变时清空GroupDescription缓存 ***/
    @Override
    public void update(Collection<? extends Conversation> data) {
        // Both maps are cleared before the base update, so entries for conversations that are gone
        // do not linger; they fill again as rows are bound.
        orderStatusMap.clear();
        groupIdMap.clear();
        super.update(data);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_chat_list;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, final Conversation item, final int position) {
        //未读小红点
        holder.setText(R.id.tv_adapter_chat_list_unread_num, String.valueOf(Math.min(item.getUnReadMsgCnt(), 99)))
                .setVisible(R.id.tv_adapter_chat_list_unread_num, item.getUnReadMsgCnt() > 0);

        //消息内容
        Message latestMsg = item.getLatestMessage();
        // Stays empty when there is no latest message, or when its type is neither image nor text.
        String content = "";
        if (latestMsg != null) {
            // Image messages show a fixed label; text messages show their text only when the
            // content really is a TextContent.
            if (latestMsg.getContentType() == ContentType.image) {
                content = "[图片]";
            } else if (latestMsg.getContentType() == ContentType.text) {
                if (latestMsg.getContent() instanceof TextContent) {
                    content = ((TextContent) latestMsg.getContent()).getText();
                }
            }
        }
        holder.setText(R.id.tv_adapter_chat_list_msg, content);


        //标题、头像
        if (item.getTargetInfo() instanceof GroupInfo) {
            //群组
            GroupInfo groupInfo = (GroupInfo) item.getTargetInfo();

            String description = groupInfo.getGroupDescription();
            // fromJson gives null for a null description, and the null check below then skips the
            // maps, the finished mark and the avatar.
            ChatGroupDescBean bean = gson.fromJson(description, ChatGroupDescBean.class);

            if (bean != null) {
                // A later group with the same order id overwrites the earlier entries, because
                // each map keeps one value per key.
                orderStatusMap.put(bean.getOrderId(), bean.getOrderStatus());
                groupIdMap.put(bean.getOrderId(), groupInfo.getGroupID());

                //订单状态为1或3时不显示完成标记
                if (bean.getOrderStatus() == 1 || bean.getOrderStatus() == 3) {
                    // Example: status 2 shows the finished mark, while 1 or 3 hides it. Both
                    // branches set visibility because views are recycled.
                    holder.setVisible(R.id.iv_adapter_chat_list_already_finish, false);
                } else {
                    holder.setVisible(R.id.iv_adapter_chat_list_already_finish, true);
                }

                //对方头像
                List<GroupMemberInfo> groupMemberInfos = groupInfo.getGroupMemberInfos();
                // Uses the first member whose name starts with medical or education_expert and
                // stops there; if no member matches, no avatar is loaded in this branch.
                for (GroupMemberInfo info : groupMemberInfos) {

                    UserInfo userInfo = info.getUserInfo();
                    String userName = userInfo.getUserName();
                    if (userName.startsWith("medical") || userName.startsWith("education_expert")) {
                        int resId = 0;
                        // The outer test only lets education_expert names through among the
                        // education names, so the second branch gives default_expert for those.
                        if (userName.startsWith("medical")) {
                            resId = R.drawable.default_doctor;
                        } else if (userName.startsWith("education")) {
                            resId = R.drawable.default_expert;
                        }
                        QMUIRadiusImageView headerImg = holder.getView(R.id.iv_adapter_chat_list_header_img);
                        // The avatar URL is read from the user's extra field headerImg, with the
                        // role drawable passed alongside it.
                        GlideUtils.load(userInfo.getExtra("headerImg"), resId, headerImg);
                        break;
                    }
                }
            }
            // The group name is set as the title whether or not the description parsed.
            holder.setText(R.id.tv_adapter_chat_list_name, groupInfo.getGroupName());

        } else {
            //私聊
            holder.setVisible(R.id.iv_adapter_chat_list_already_finish, false);

            // Any target that is not a GroupInfo is cast to UserInfo and treated as a private
            // chat.
            UserInfo userInfo = (UserInfo) item.getTargetInfo();
            holder.setText(R.id.tv_adapter_chat_list_name, userInfo.getNickname());

            //老师头像
            QMUIRadiusImageView headerImg = holder.getView(R.id.iv_adapter_chat_list_header_img);
            GlideUtils.load(userInfo.getExtra("headerImg"), R.drawable.default_teacher, headerImg);
        }


        //时间
        String dateText = "";
        // Formats the time by age: today gives hour and minute, earlier this month gives month and
        // day, and anything else gives the full date. Unlike ChatAdapter, this tests today first
        // and checks the month, not the year.
        if (latestMsg != null) {
            Date date = new Date(latestMsg.getCreateTime());
            if (DateUtils.isToday(date)) {
                dateText = DateUtils.convertToHHMM(latestMsg.getCreateTime());
            } else if (DateUtils.isThisMonth(latestMsg.getCreateTime())) {
                dateText = DateUtils.convertToMMDD(latestMsg.getCreateTime());
            } else {
                dateText = DateUtils.convertToYYYYMMDD(latestMsg.getCreateTime());
            }
        }
        holder.setText(R.id.tv_adapter_chat_list_time, dateText);

        //点击聊天
        View groupView = (View) holder.getView(R.id.iv_adapter_chat_list_header_img).getParent().getParent();
        ViewUtils.setOnClickListener(groupView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the base adapter's onItemClickListener, with the item and position captured
                // when the row was bound.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, item, position);
                }
            }
        });

        //删除
        ViewUtils.setOnClickListener(holder.getView(R.id.tv_adapter_chat_list_delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the bound position and conversation to the host, which performs the
                // removal.
                if (onRemoveGroupListener != null) {
                    onRemoveGroupListener.onRemove(position, item);
                }
            }
        });
    }

    /**
     * Implemented by the host to remove a conversation. It receives the position and the
     * conversation captured when the row was bound.
     */
    public interface OnRemoveGroupListener {
        void onRemove(int position, Conversation conversation);
    }


}
