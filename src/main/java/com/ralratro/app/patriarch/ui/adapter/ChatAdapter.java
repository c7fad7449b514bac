/*
 * Renders a chat transcript in which each ChatBean picks a received or a sent row by its item
 * type. The timestamp is formatted by age: the full date outside this year, hour and minute for
 * today, and month and day otherwise. The stamp is shown only on the first row, or when more than
 * two minutes separate a row from the previous one. Received rows pick a default avatar from the
 * sender's user-name prefix and show the nickname. Both sides show either text with its arrow or
 * an image.
 */
package com.ralratro.app.patriarch.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ChatBean;

import java.util.Date;

public class ChatAdapter extends BaseQuickAdapter<ChatBean> {

    @Override
    public int getItemViewType(int position) {
        // Returning the bean's own item type lets the base adapter inflate a separate layout for
        // each kind of row through layoutId.
        return getItem(position).getItemType();
    }

    @Override
    protected int layoutId(int type) {
        // Type 2 is a received message and any other value is sent. convert uses the same test, so
        // both places must change together.
        return type == 2 ? R.layout.adapter_chat_receive : R.layout.adapter_chat_send;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, ChatBean chatBean, int position) {
        int itemType = chatBean.getItemType();

        TextView time = holder.getView(R.id.tv_adapter_chat_list_time);

        // The year is tested first, so a stamp from an earlier year gets the full date even when
        // its month and day match today's.
        if (!DateUtils.isThisYear(chatBean.getCreateTime())) {
            time.setText(DateUtils.convertToYYYYMMDD(chatBean.getCreateTime()));
        } else {
            // isToday takes a Date, while the other DateUtils helpers here take the raw
            // millisecond value.
            if (DateUtils.isToday(new Date(chatBean.getCreateTime()))) {
                time.setText(DateUtils.convertToHHMM(chatBean.getCreateTime()));
            } else {
                time.setText(DateUtils.convertToMMDD(chatBean.getCreateTime()));
            }
        }

        // The first row always shows its time, because there is no earlier row to compare with.
        if (position == 0) {
            ViewUtils.setVisible(time, true);
        } else {
            //前一条
            ChatBean pre = getItem(position - 1);
            // The gap is absolute, so the order of the two items does not matter, and integer
            // division truncates. Example: a gap of 150000 ms gives delta 150, so minute is 2,
            // which is not above 2, and the stamp is hidden. A gap of 180000 ms gives minute 3,
            // and the stamp is shown.
            long delta = (Math.abs(pre.getCreateTime() - chatBean.getCreateTime())) / 1000;
            long minute = delta / 60;
            // Visibility is set in both branches because rows are recycled and would otherwise
            // keep the state of the previous binding.
            if (minute > 2) {
                ViewUtils.setVisible(time, true);
            } else {
                ViewUtils.setVisible(time, false);
            }
        }

        // Only type 2 uses the ids of the receive layout; every other type uses the ids of the
        // send layout, matching layoutId.
        if (itemType == 2) {
            //接收方
            String userName = chatBean.getMessage().getFromUser().getUserName();
            //区分用户类型
            int resId = 0;
            // Prefixes are tested in order; a name that matches none leaves resId at 0 when it is
            // passed to loadImg.
            if (userName.startsWith("helper")) {
                resId = R.drawable.default_helper;
            } else if (userName.startsWith("medical")) {
                resId = R.drawable.default_doctor;
            } else if (userName.startsWith("education")) {
                resId = R.drawable.default_expert;
            } else if (userName.startsWith("teacher")) {
                resId = R.drawable.default_teacher;
            }
            // Below, an empty content marks an image message: the text view and its arrow are
            // hidden and the image is shown. In both cases every view's visibility is set, so a
            // recycled row never shows both text and image.
            holder.loadImg(R.id.iv_adapter_chat_list_receive_header_img, chatBean.getHeaderImg(), resId)
                    .setText(R.id.tv_adapter_chat_receive_name, chatBean.getNickName());

            //消息内容
            if (!TextUtils.isEmpty(chatBean.getContent())) {
                //文字消息
                holder.setVisible(R.id.iv_tv_adapter_chat_list_receive_content_arrow, true)
                        .setVisible(R.id.tv_adapter_chat_list_receive_content, true)
                        .setText(R.id.tv_adapter_chat_list_receive_content, chatBean.getContent())
                        .setVisible(R.id.iv_adapter_chat_list_receive_content_img, false);
            } else {
                //图片消息
                holder.setVisible(R.id.iv_tv_adapter_chat_list_receive_content_arrow, false)
                        .setVisible(R.id.tv_adapter_chat_list_receive_content, false)
                        .setVisible(R.id.iv_adapter_chat_list_receive_content_img, true)
                        .loadImg(R.id.iv_adapter_chat_list_receive_content_img, chatBean.getContentImg());
            }
        } else {
            //发送方
            holder.loadImg(R.id.iv_adapter_chat_list_send_header_img, chatBean.getHeaderImg(), R.drawable.default_parent);

            //消息内容
            if (!TextUtils.isEmpty(chatBean.getContent())) {
                //文字消息
                holder.setVisible(R.id.iv_tv_adapter_chat_list_send_content_arrow, true)
                        .setVisible(R.id.tv_adapter_chat_list_send_content, true)
                        .setText(R.id.tv_adapter_chat_list_send_content, chatBean.getContent())
                        .setVisible(R.id.iv_adapter_chat_list_send_content_img, false);
            } else {
                //图片消息
                holder.setVisible(R.id.iv_tv_adapter_chat_list_send_content_arrow, false)
                        .setVisible(R.id.tv_adapter_chat_list_send_content, false)
                        .setVisible(R.id.iv_adapter_chat_list_send_content_img, true)
                        .loadImg(R.id.iv_adapter_chat_list_send_content_img, chatBean.getContentImg());
            }
        }

    }


}
