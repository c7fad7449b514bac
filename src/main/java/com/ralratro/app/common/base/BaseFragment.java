/*
 * Base for fragments that inflate a layout, build an MVP presenter once from their type arguments,
 * and offer lazy loading and a loading dialog. onCreateView inflates the layout and creates and
 * registers the presenter only the first time. It calls initWidget for every new view. onDestroy
 * dismisses the dialog and detaches the presenter.
 */
package com.ralratro.app.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralratro.app.common.base.mvp.IBaseMvp;
import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.dialog.LoadingDialog;

/**
 * Fragment 基类：布局、懒加载入口、加载框，并按类型参数创建 Model 和 Presenter
 */
public abstract class BaseFragment<M extends IModel, V extends IView, P extends BasePresenter>
        extends Fragment implements IBaseMvp<M, V, P> {

    protected P presenter;

    protected View mView;
    private LoadingDialog loadingDialog;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The presenter is built with the first view and lives until onDestroy, so calls made while
     * the view is detached still reach it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.registerModel(createModel());
                presenter.registerView(createView());
            }
        }
        // Runs for each new view, so widget setup must not rely on one-time state; mView is
        // already set, which findViewById needs.
        initWidget();
        return mView;
    }

    protected abstract int getLayoutId();

    public abstract void initWidget();

    /**
     * 页面首次显示时调用（见 LazyViewPagerAdapter）
     */
    public void onLazyLoad() {
    }

    @Override
    public M createModel() {
        return BasePresenter.newTypeArgument(getClass(), IModel.class);
    }

    @Override
    public P createPresenter() {
        return BasePresenter.newTypeArgument(getClass(), BasePresenter.class);
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        // Uses the view from onCreateView; before that call mView is null.
        return mView.findViewById(id);
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /**
     * 可在任意线程调用，在主线程显示
     */
    public void showLoadingDialog(final String tip) {
        mainHandler.post(() -> {
            // Without an activity the fragment is detached, so the show is skipped.
            if (getActivity() == null || (loadingDialog != null && loadingDialog.isShowing())) return;
            loadingDialog = new LoadingDialog.Builder().setTip(tip).create(getActivity());
            loadingDialog.show();
        });
    }

    /**
     * 可在任意线程调用，在主线程关闭
     */
    public void closeLoadingDialog() {
        mainHandler.post(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        });
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (presenter != null) presenter.destroy();
        super.onDestroy();
    }
}
