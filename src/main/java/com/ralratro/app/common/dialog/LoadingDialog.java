/*
 * A loading dialog with an undimmed background that cannot be cancelled by touching outside it.
 * Its layout shows an image that spins without stopping and an optional tip text. The spin is
 * started in initView, on the image found in the inflated layout. Builder only stores the tip.
 * create() builds the dialog first and then applies the tip, so an empty or null tip leaves the
 * layout's own text in place.
 */
package com.ralratro.app.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralratro.app.common.R;
import com.ralratro.app.common.base.BaseDialog;

/**
 * 加载中 dialog 展示
 */

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    protected int getDialogAnimationRes() {
        return 0;
    }

    // 是否可以点 dialog 背景移除
    @Override
    protected boolean isCancelableOutside() {
        return false;
    }

    /**
     * dialog 背景不变暗
     */
    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ImageView ivLoading = view.findViewById(R.id.iv_dialog_loading);

        // Pivots at half of the view's own width and height, so the image spins around its centre.
        // Each 1500 ms cycle turns 0→360 degrees at constant speed and restarts with no end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        //设置循环
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //设置一个旋转的周期
        rotateAnimation.setDuration(1500);
        //添加一个线性插值器
        rotateAnimation.setInterpolator(new LinearInterpolator());
        ivLoading.startAnimation(rotateAnimation);
    }

    /**
     * A null or empty tip keeps whatever text the view already shows.
     */
    public void setTip(String tip) {
        TextView tvTip = findViewById(R.id.tv_dialog_loading);
        if (!TextUtils.isEmpty(tip)) tvTip.setText(tip);
    }

    /**
     * dialog 构建者
     */
    public static class Builder {
        private String tip;

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        /**
         * The tip is applied after construction, once initView has set up the views.
         */
        public LoadingDialog create(Context context) {
            LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.setTip(tip);
            return loadingDialog;
        }

    }

}
