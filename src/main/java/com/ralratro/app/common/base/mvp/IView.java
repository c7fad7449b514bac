package com.ralratro.app.common.base.mvp;

/**
 * 顶级的 View 接口
 */

public interface IView {
    /**
     * BaseObserver also calls this after onError, so it marks the end of every request.
     */
    void onComplete();

    void onError(Throwable throwable);
}
