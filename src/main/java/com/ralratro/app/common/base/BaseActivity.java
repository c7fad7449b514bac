/*
 * Builds every screen inside a shared frame that holds a title bar and a content area, and styles
 * the bar and status bar from overridable hooks. onCreate inflates the frame, places the subclass
 * layout into it and styles the bar. It then creates the presenter from the class's type
 * arguments, registers model and view, and calls init last. Title setters reveal the bar,
 * loading-dialog calls are posted to the main thread, and onDestroy dismisses the dialog and
 * detaches the presenter.
 */
package com.ralratro.app.common.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.ralratro.app.common.R;
import com.ralratro.app.common.base.mvp.IBaseMvp;
import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.dialog.LoadingDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.StatusBarUtils;

/**
 * Activity 基类：标题栏、状态栏、加载框，并按类型参数创建 Model 和 Presenter
 */
public abstract class BaseActivity<M extends IModel, V extends IView, P extends BasePresenter>
        extends AppCompatActivity implements IBaseMvp<M, V, P>, IView {

    protected Context mContext;
    protected P presenter;

    private View titleBar;
    private LoadingDialog loadingDialog;
    /**
     * Bound to the main looper, so dialog work posted from any thread runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.common_activity_base);
        // attachToRoot true puts the subclass layout into the frame's content container, below the
        // title bar.
        LayoutInflater.from(this).inflate(getLayoutId(), findViewById(R.id.fl_common_content), true);
        // Runs before init, so a subclass can call the title setters in init and still see the
        // styled bar.
        initTitleBar();
        // Null when no generic superclass has a BasePresenter type argument; then no model or view
        // is registered, so code using presenter must allow null.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(createView());
        }
        // Runs last, so init sees the content views, the title bar and a registered presenter.
        init();
    }

    /**
     * Style 1 paints bar and status bar with setStatusBarColor() and darkens the back arrow; any
     * other style puts setStatusBarDrawable() behind a transparent status bar. An activity whose
     * isDealStatusBar() is true handles the status bar itself and gets the bar only once it
     * calls one of the title methods.
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.ll_common_title);
        ImageView leftIv = findViewById(R.id.iv_common_left);
        // By default the back arrow finishes the activity; a subclass can replace the listener or
        // hide the arrow.
        leftIv.setOnClickListener(v -> finish());
        StatusBarUtils utils = StatusBarUtils.newInstance(this);
        if (setStatusBarBgStyle() == 1) {
            int color = setStatusBarColor();
            titleBar.setBackgroundColor(color);
            leftIv.setColorFilter(AppUtils.getIdColor(R.color.common_title_dark));
            if (!isDealStatusBar()) {
                utils.setStatusBarColor(color);
                // With the default white color this passes true for the light status bar; any
                // other color passes false.
                utils.setNativeLightStatusBar(color == Color.WHITE);
            }
        } else {
            titleBar.setBackgroundResource(setStatusBarDrawable());
            if (!isDealStatusBar()) {
                utils.setFullScreen();
                // Top padding equal to the status bar height keeps the title content below the
                // transparent status bar.
                titleBar.setPadding(0, utils.getStatusBarHeight(), 0, 0);
            }
        }
        // Hidden after styling, so a later title call only has to make it visible again.
        if (isDealStatusBar()) titleBar.setVisibility(View.GONE);
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    public M createModel() {
        // Walks this class's generic superclasses for a type argument implementing IModel and
        // builds it with its no-argument constructor; a failing constructor becomes an
        // IllegalStateException.
        return BasePresenter.newTypeArgument(getClass(), IModel.class);
    }

    @Override
    public P createPresenter() {
        // Same search for a BasePresenter type argument; the first match found going up the
        // hierarchy wins.
        return BasePresenter.newTypeArgument(getClass(), BasePresenter.class);
    }

    /**
     * true：页面自己处理状态栏（全屏布局），标题栏默认隐藏
     */
    protected boolean isDealStatusBar() {
        return false;
    }

    /**
     * 状态栏和标题栏样式：0 使用 {@link #setStatusBarDrawable()}，1 使用 {@link #setStatusBarColor()}
     */
    protected int setStatusBarBgStyle() {
        return 0;
    }

    @ColorInt
    protected int setStatusBarColor() {
        return Color.WHITE;
    }

    @DrawableRes
    protected int setStatusBarDrawable() {
        return R.drawable.common_title_bg;
    }

    public void setTitleBgColor(@ColorInt int color) {
        // Like every title setter, this first makes the title bar visible, even if isDealStatusBar
        // hid it.
        showTitleBar().setBackgroundColor(color);
    }

    public void setMidTitle(String title) {
        titleView(R.id.tv_common_mid).setText(title);
    }

    public void setMidTitle(@StringRes int title) {
        titleView(R.id.tv_common_mid).setText(title);
    }

    public void setMidTitleColor(@ColorInt int color) {
        titleView(R.id.tv_common_mid).setTextColor(color);
    }

    public void setLeftDrawable(@DrawableRes int resId) {
        ImageView leftIv = showTitleBar().findViewById(R.id.iv_common_left);
        // Clears the dark tint that style 1 applies, so the new icon keeps its own colors.
        leftIv.clearColorFilter();
        leftIv.setImageResource(resId);
        leftIv.setVisibility(View.VISIBLE);
    }

    public void hideLeftImg() {
        showTitleBar().findViewById(R.id.iv_common_left).setVisibility(View.GONE);
    }

    public void setLeftText(String text) {
        titleView(R.id.tv_common_left).setText(text);
        // Setting the left text also makes it visible.
        showLeftText(true);
    }

    public void setLeftText(@StringRes int text) {
        setLeftText(getString(text));
    }

    public void setLeftTextColor(@ColorInt int color) {
        titleView(R.id.tv_common_left).setTextColor(color);
    }

    public void setLeftTextOnClickListener(View.OnClickListener listener) {
        titleView(R.id.tv_common_left).setOnClickListener(listener);
    }

    public void showLeftText(boolean show) {
        titleView(R.id.tv_common_left).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 右侧文字默认隐藏，需 {@link #showRightText(boolean)} 显示
     */
    public void setRightText(String text) {
        titleView(R.id.tv_common_right).setText(text);
    }

    public void setRightText(@StringRes int text) {
        titleView(R.id.tv_common_right).setText(text);
    }

    public void setRightTextBg(@DrawableRes int resId) {
        titleView(R.id.tv_common_right).setBackgroundResource(resId);
    }

    public void setRightTextClickEnable(boolean enable) {
        titleView(R.id.tv_common_right).setEnabled(enable);
    }

    public void setRightTextColor(@ColorInt int color) {
        titleView(R.id.tv_common_right).setTextColor(color);
    }

    public void setRightTextOnClickListener(View.OnClickListener listener) {
        titleView(R.id.tv_common_right).setOnClickListener(listener);
    }

    public void showRightText(boolean show) {
        titleView(R.id.tv_common_right).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private View showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
        return titleBar;
    }

    private TextView titleView(int id) {
        // Goes through showTitleBar, so any lookup of a title child also reveals the bar.
        return showTitleBar().findViewById(id);
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /**
     * 可在任意线程调用，在主线程显示
     */
    public void showLoadingDialog(final String tip) {
        mainHandler.post(() -> {
            // Skips the show when the activity is finishing or a dialog is already up, so repeated
            // calls never stack dialogs and a new tip is ignored while one shows.
            if (isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) return;
            loadingDialog = new LoadingDialog.Builder().setTip(tip).create(this);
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
    public void onComplete() {
        // Both IView end callbacks only close the loading dialog here.
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        closeLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissed directly rather than posted, since onDestroy already runs on the main thread.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        // Clears the presenter's view, so its getView returns null from now on.
        if (presenter != null) presenter.destroy();
        super.onDestroy();
    }
}
