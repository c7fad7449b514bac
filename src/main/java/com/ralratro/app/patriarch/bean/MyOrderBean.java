/*
 * Holds the order list, where each DataBean is one order with expert info, a price, a numeric
 * use_status beside a status String, two times, a chat group id, and two nested objects that each
 * hold a Jiguang username. currTime and groupId are the only fields with setters. A held item can
 * therefore have its time updated and a group id recorded without parsing again.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 我的订单列表（api/ucenter/orderlist）
 */
public class MyOrderBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int orderid;
        private String orderSn;
        // 2 教育专家，其他医生
        private int order_type;
        private int orderFrom;
        private int mid;
        private String avator;
        private String expertName;
        private String hospitalTitle;
        private double total_price;
        // 0 等待支付，1 等待服务，2 交易关闭，3 服务中，4 等待指导反馈，5 交易成功，8 订单超时，9 已评价
        private int use_status;
        /**
         * status is a String kept beside the numeric use_status, and nothing in this class ties
         * the two together.
         */
        private String status;
        /**
         * start_time and currTime are longs with no unit stated in this class, so compare them
         * only with each other.
         */
        private long start_time;
        private long currTime;
        // 0 表示还没有聊天群
        private long groupId;
        /**
         * JiguangBean and JiguangHelperBean have the same single username field but are distinct
         * nested types. They are also separate from the types of the same name in
         * MyOrderDetailsBean.
         */
        private JiguangBean jiguang;
        private JiguangHelperBean jiguangHelper;

        public int getOrderid() {
            return orderid;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public int getOrder_type() {
            return order_type;
        }

        public int getOrderFrom() {
            return orderFrom;
        }

        public int getMid() {
            return mid;
        }

        public String getAvator() {
            return avator;
        }

        public String getExpertName() {
            return expertName;
        }

        public String getHospitalTitle() {
            return hospitalTitle;
        }

        public double getTotal_price() {
            return total_price;
        }

        public int getUse_status() {
            return use_status;
        }

        public String getStatus() {
            return status;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getCurrTime() {
            return currTime;
        }

        public void setCurrTime(long currTime) {
            this.currTime = currTime;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public JiguangBean getJiguang() {
            return jiguang;
        }

        public JiguangHelperBean getJiguangHelper() {
            return jiguangHelper;
        }

        public static class JiguangBean {
            private String username;

            public String getUsername() {
                return username;
            }
        }

        public static class JiguangHelperBean {
            private String username;

            public String getUsername() {
                return username;
            }
        }
    }
}
