/*
 * Holds one order's details under info rather than data, so getInfo() is the accessor. The fields
 * overlap MyOrderBean's but differ in name and type. orderFrom is a String here and an int there.
 * Here 1 in orderType means doctor, while there 2 in order_type means education expert.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 订单详情（api/ucenter/orderDetail）
 */
public class MyOrderDetailsBean {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * groupId has no setter here, unlike in MyOrderBean, so a group created later needs the
         * details fetched again.
         */
        private long groupId;
        private String orderFrom;
        // 1 医生，其他教育专家
        private int orderType;
        private String orderSn;
        private double orderPrice;
        private String avator;
        // 状态文字，如 交易关闭、等待付款、待服务、完成
        private String status;
        // 秒
        private long createTime;
        // 秒
        private long currentServiceTime;
        private String payType;
        /**
         * The two nested Jiguang types each hold one username and are separate from MyOrderBean's
         * types of the same names.
         */
        private JiguangBean jiguang;
        private JiguangHelperBean jiguangHelper;

        public long getGroupId() {
            return groupId;
        }

        public String getOrderFrom() {
            return orderFrom;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public double getOrderPrice() {
            return orderPrice;
        }

        public String getAvator() {
            return avator;
        }

        public String getStatus() {
            return status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getCurrentServiceTime() {
            return currentServiceTime;
        }

        public String getPayType() {
            return payType;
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
