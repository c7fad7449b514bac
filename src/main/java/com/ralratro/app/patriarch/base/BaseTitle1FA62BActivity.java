/*
 * Keeps BaseActivity's MVP type parameters unchanged and changes only the status bar background,
 * by returning a drawable resource from setStatusBarDrawable.
 */
package com.ralratro.app.patriarch.base;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.R;

/**
 * BaseActivity with the green (#1FA62B) title bar.
 */
public abstract class BaseTitle1FA62BActivity<M extends IModel, V extends IView, P extends BasePresenter> extends BaseActivity<M, V, P> {

    @Override
    protected int setStatusBarDrawable() {
        return R.drawable.title_bg_main_1fa62b;
    }
}
