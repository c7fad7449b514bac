/*
 * Presenter contract: bind a model and a view, expose the view, and release everything in destroy.
 */
package com.ralratro.app.common.base.mvp;

/**
 * 顶级的 Presenter 接口
 */

public interface IPresenter<M extends IModel, V extends IView> {

    void registerModel(M model);

    void registerView(V view);

    void destroy();

    V getView();
}
