/*
 * Binds each order to a row: loads the thumbnail, fills the order number, name, hospital title and
 * prices, then turns the order's use status into a status label and a set of action buttons. Every
 * bind first hides all four buttons, lets the status switch show the ones that apply, and then
 * attaches click handlers only to the buttons left visible. Clicks go to one OnBtnClickListener
 * set by the host, with the order values and row position each action needs; while no listener is
 * set, clicks do nothing.
 */
package com.ralratro.app.patriarch.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.StringUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.MyOrderBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class MyOrderListAdapter extends BaseQuickAdapter<MyOrderBean.DataBean> {

    /**
     * Host callback for the row buttons; it may stay null, and every click handler checks that
     * before calling it.
     */
    private OnBtnClickListener onBtnClickListener;

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_my_order_list;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, final MyOrderBean.DataBean item, final int position) {
        // Order type 2 gets the expert placeholder; any other type, including unknown values, gets
        // the doctor placeholder as the default image passed to GlideUtils.
        int defaultImg = item.getOrder_type() == 2 ? R.drawable.default_expert : R.drawable.default_doctor;

        QMUIRadiusImageView ivThumb = holder.getView(R.id.iv_adapter_my_order_list_thumb);
        GlideUtils.load(item.getAvator(), defaultImg, ivThumb);

        // The order number gets a fixed prefix through String.format, and prices are cut to two
        // decimals by doubleSave2Decimal before they go into the string resources.
        holder.setText(R.id.tv_adapter_my_order_list_order_no, String.format("订单编号：%s", item.getOrderSn()))
                .setText(R.id.tv_adapter_my_order_list_name, item.getExpertName())
                .setText(R.id.tv_adapter_my_order_list_job, item.getHospitalTitle())
                .setText(R.id.tv_adapter_my_order_list_single_price, AppUtils.getIdString(R.string.medical_expert_price, StringUtils.doubleSave2Decimal(item.getTotal_price())))
                .setText(R.id.tv_adapter_my_order_list_total_price, AppUtils.getIdString(R.string.price, StringUtils.doubleSave2Decimal(item.getTotal_price())));

        // All four buttons are reset to hidden before the switch, so a reused holder never keeps
        // buttons shown for an earlier order's status.
        holder.setVisible(R.id.tv_adapter_my_order_list_cancel_order, false);
        holder.setVisible(R.id.tv_adapter_my_order_list_pay, false);
        holder.setVisible(R.id.tv_adapter_my_order_list_communicate, false);
        holder.setVisible(R.id.tv_adapter_my_order_list_comment, false);

        // Statuses the switch does not handle, such as 6 or 7, leave the label empty and every
        // button hidden.
        String status = "";
        // Only status 0 shows cancel and pay, 1 and 3 share the communicate button with different
        // captions, and 5 shows comment; 2, 4, 8 and 9 set only the label.
        switch (item.getUse_status()) {
            case 0:
                status = "等待支付";
                holder.setVisible(R.id.tv_adapter_my_order_list_cancel_order, true);
                holder.setVisible(R.id.tv_adapter_my_order_list_pay, true);
                break;
            case 1:
                status = "等待服务";
                holder.setText(R.id.tv_adapter_my_order_list_communicate, "去沟通");
                holder.setVisible(R.id.tv_adapter_my_order_list_communicate, true);
                break;
            case 3:
                status = "服务中";
                holder.setText(R.id.tv_adapter_my_order_list_communicate, "再次沟通");
                holder.setVisible(R.id.tv_adapter_my_order_list_communicate, true);
                break;
            case 4:
                status = "等待指导反馈";
                break;
            case 5:
                status = "交易成功";
                holder.setVisible(R.id.tv_adapter_my_order_list_comment, true);
                break;
            case 2:
                status = "交易关闭";
                break;
            case 8:
                status = "订单超时";
                break;
            case 9:
                status = "已评价";
                break;
            default:
                break;
        }
        holder.setText(R.id.tv_adapter_my_order_list_status, status);

        // Listeners are attached only to buttons the switch made visible, so these checks must
        // stay after the switch or they would read the reset state.
        if (holder.isVisible(R.id.tv_adapter_my_order_list_cancel_order)) {
            holder.setOnClickListener(R.id.tv_adapter_my_order_list_cancel_order, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler captures this bind's item and position, so a click reports the
                    // order that was bound to this row.
                    if (onBtnClickListener != null)
                        onBtnClickListener.cancelOrder(item.getOrderid());
                }
            });
        }
        if (holder.isVisible(R.id.tv_adapter_my_order_list_pay)) {
            holder.setOnClickListener(R.id.tv_adapter_my_order_list_pay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start time and current time are passed as the serverTime and afterTime
                    // arguments, together with price, order number and position.
                    if (onBtnClickListener != null)
                        onBtnClickListener.pay(item.getStart_time(), item.getCurrTime(), item.getTotal_price(), item.getOrderSn(), position);
                }
            });
        }
        if (holder.isVisible(R.id.tv_adapter_my_order_list_communicate)) {
            holder.setOnClickListener(R.id.tv_adapter_my_order_list_communicate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBtnClickListener != null)
                        onBtnClickListener.communicate(position);
                }
            });
        }
        if (holder.isVisible(R.id.tv_adapter_my_order_list_comment)) {
            holder.setOnClickListener(R.id.tv_adapter_my_order_list_comment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBtnClickListener != null)
                        onBtnClickListener.comment(item.getOrderid(), item.getOrder_type(), item.getMid());
                }
            });
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Implementers receive only the values pulled from the bound item, never the item itself.
     */
    public interface OnBtnClickListener {
        void cancelOrder(int orderId);

        void pay(long serverTime, long afterTime, double price, String orderSn, int adapterPosition);

        void communicate(int adapterPosition);

        void comment(int orderId, int orderType, int eid);
    }
}
