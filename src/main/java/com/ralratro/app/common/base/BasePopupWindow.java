/*
 * A PopupWindow base class. It inflates a layout supplied by the subclass, sizes itself to wrap
 * its content, and by default dismisses on outside touches and on the back key. The constructor
 * runs getLayoutId and then initView, and only after that installs the inflated view as content.
 * Background and outside-touch state depend on each other: a stored drawable is installed only
 * while outside touch is on. The show and dismiss overrides play the dialog animation style and
 * start a value animator unless isSetDefaultAnim returns false.
 */
package com.ralratro.app.common.base;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;

/**
 * 封装 PopupWindow
 */

public abstract class BasePopupWindow extends PopupWindow {
    private Drawable mBackgroundDrawable;
    private View mView;
    /**
     * End value of the show animator and start value of the dismiss animator, so the two run as
     * mirror ranges.
     */
    private float mShowAlpha = 0.5f;
    //上下文
    protected Context mContext;

    /**
     * The subclass hooks run inside this super constructor, so subclass instance fields are still
     * at their defaults when getLayoutId and initView run.
     */
    public BasePopupWindow(Context context) {
        this.mContext = context;
        initBasePopupWindow();
    }

    /**
     * 设置是否外部可触摸以及背景颜色
     *
     * @param touchable
     */
    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
        // While outside touch is on, a background is always installed; a transparent default is
        // created only if none was stored, and it is then kept for reuse.
        if (touchable) {
            if (mBackgroundDrawable == null) {
                mBackgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
            }
            super.setBackgroundDrawable(mBackgroundDrawable);
        } else {
            super.setBackgroundDrawable(null);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The drawable is only stored here. It is re-applied through setOutsideTouchable, so it is
        // installed while outside touch is on and held back, not lost, while it is off.
        this.mBackgroundDrawable = background;
        setOutsideTouchable(isOutsideTouchable());
    }

    /**
     * 初始化配置信息
     */
    private void initBasePopupWindow() {
        if (isSetDefaultAnim()) {
            setAnimationStyle(android.R.style.Animation_Dialog);
        }
        setHeight(LayoutParams.WRAP_CONTENT);
        setWidth(LayoutParams.WRAP_CONTENT);
        // This call goes through the override above, so the transparent default background is
        // installed during construction.
        setOutsideTouchable(true);
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // any container.
        mView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        initView(mView);
        setContentView(mView);
    }

    /**
     * Searches only the view inflated at construction, even if setContentView later installs a
     * different view.
     */
    protected <T extends View> T findViewById(@IdRes int resId) {
        return mView.findViewById(resId);
    }

    @Override
    public void setContentView(View contentView) {
        // A null view is ignored and the current content stays. A non-null view is measured first
        // so its size is known before it is shown.
        if (contentView != null) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            addKeyListener(contentView);
            super.setContentView(contentView);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (isSetDefaultAnim()) {
            showAnimator().start();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (isSetDefaultAnim()) {
            showAnimator().start();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if (isSetDefaultAnim()) {
            showAnimator().start();
        }

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (isSetDefaultAnim()) {
            showAnimator().start();
        }
    }

    @Override
    public void dismiss() {
        // The window is dismissed first and the dismiss animator starts afterwards.
        super.dismiss();
        if (isSetDefaultAnim()) {
            dismissAnimator().start();
        }
    }

    /**
     * 显示动画
     */
    private ValueAnimator showAnimator() {
        // Runs from 1.0 down to mShowAlpha (0.5) over 360 ms; dismissAnimator runs the reverse
        // range over 320 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, mShowAlpha);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
            }
        });
        valueAnimator.setDuration(360L);
        return valueAnimator;
    }

    /**
     * 隐藏动画
     */
    private ValueAnimator dismissAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mShowAlpha, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
            }
        });
        valueAnimator.setDuration(320L);
        return valueAnimator;
    }

    /**
     * 添加按键监听回调
     *
     * @param contentView
     */
    private void addKeyListener(View contentView) {
        if (contentView != null) {
            // The view must be focusable, or the key listener below will not receive the back key.
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back dismisses the popup and consumes the event. Any other key returns
                    // false, so normal handling continues.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            dismiss();
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
    }

    /**
     * 窗口中央显示
     */
    public void showAtWindowCenter() {
        // mContext must be an Activity, or this cast throws ClassCastException. The popup is
        // centred on its decor view.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 布局左边垂直中心
     *
     * @param anchor
     */
    public void showAtLeftVerticalCenter(View anchor) {
        getContentView().measure(0, 0);
        // Example: content 200×100 and anchor 40 tall give xoff -210 and yoff -(100+40)/2 = -70.
        // The popup sits 10 px left of the anchor, with its centre level with the anchor's centre.
        // Calling super skips the show animator.
        super.showAsDropDown(anchor, -(getContentView().getMeasuredWidth() + 10), -(getContentView().getMeasuredHeight() + anchor.getHeight()) / 2, Gravity.START);
    }

    /**
     * 布局左边
     *
     * @param anchor
     */
    public void showAtLeft(View anchor) {
        getContentView().measure(0, 0);
        // A yoff of minus the anchor height moves the popup top from the anchor's bottom up to its
        // top. The xoff puts it 10 px to the left of the anchor.
        super.showAsDropDown(anchor, -getContentView().getMeasuredWidth() - 10, -anchor.getHeight(), Gravity.START);
    }

    /**
     * 获取布局Id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 是否设置默认动画，默认使用的是 {@link android.R.style.Animation_Dialog} 这个动画
     */
    protected boolean isSetDefaultAnim() {
        // Returning false skips both the Animation_Dialog style and the show/dismiss animators.
        return true;
    }

}
