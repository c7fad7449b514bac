/*
 * Single callback the screen gets once an order comment is submitted.
 */
package com.ralratro.app.patriarch.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;

public interface IOrderComment extends IView {
    /**
     * 提交订单评论成功
     */
    void submitSuccess();
}
