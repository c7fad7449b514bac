package com.ralratro.app.patriarch.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.IOrderComment;

/**
 * Submits an order comment through MineModel and tells an IOrderComment view when it succeeds.
 */
public class OrderCommentPresenter extends BasePresenter<MineModel, IOrderComment> {
    /**
     * 订单评论
     * @param orderId
     * @param score
     * @param orderType
     * @param mid
     * @param content
     */
    public void orderComment(int orderId, int score, int orderType, int mid, String content) {
        // School type and student id come from Constants, so callers pass only the order, the
        // rating, the order type, the mid and the text.
        model.orderComment(Constants.SCHOOLTYPE, Constants.STUID, orderId, score, orderType, mid, content)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean bean) {
                        // The view may be detached before the response arrives, but the toast with
                        // the server message shows in either case.
                        if (getView() != null) {
                            getView().submitSuccess();
                        }
                        ToastUtils.show(bean.getMsg());
                    }
                });
    }
}
