/*
 * Factory contract for one MVP unit: the implementer creates its model, view and presenter.
 */
package com.ralratro.app.common.base.mvp;

import com.ralratro.app.common.base.BasePresenter;

/**
 * 基本的 mvp 接口
 */

public interface IBaseMvp<M extends IModel, V extends IView, P extends BasePresenter> {

    M createModel();

    V createView();

    P createPresenter();
}
