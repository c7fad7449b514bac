/*
 * Four integer fields describing an order's chat group. orderId and orderStatus can be read and
 * written, while orderFrom and studentId have setters only, so their values leave this object only
 * through reflection, for example a JSON serializer.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 聊天群组描述，以 JSON 存在极光群组的 description 里
 */
public class ChatGroupDescBean {
    private int orderId;
    private int orderStatus;
    private int orderFrom;
    private int studentId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderFrom(int orderFrom) {
        this.orderFrom = orderFrom;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
