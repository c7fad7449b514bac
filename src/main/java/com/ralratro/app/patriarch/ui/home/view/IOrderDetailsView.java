/*
 * Adds an order callback that takes the order serial string to the payment view callbacks.
 */
package com.ralratro.app.patriarch.ui.home.view;

public interface IOrderDetailsView extends IPayInfoSignView {
    void order(String orderSn);
}
