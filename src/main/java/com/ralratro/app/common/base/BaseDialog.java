package com.ralratro.app.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * Dialog 基类：构造时加载 getLayoutId() 并调用 initView，窗口样式由各钩子方法决定
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Everything is set up here, so callers can fill in data right after new. The hooks run
     * before subclass fields are initialized and must return constants.
     */
    public BaseDialog(@NonNull Context context) {
        super(context);
        if (context instanceof Activity) setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(isCancelableOutside());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(getGravity());
        window.setLayout(isWidthMatchParent() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                isHeightMatchParent() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setDimAmount(getDimAmount());
        if (getDialogAnimationRes() != 0) window.setWindowAnimations(getDialogAnimationRes());
        initView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    protected abstract int getLayoutId();

    /**
     * @param view the inflated root of getLayoutId()
     */
    protected void initView(View view) {
    }

    /**
     * 窗口动画，0 表示无动画
     */
    protected int getDialogAnimationRes() {
        return android.R.style.Animation_Dialog;
    }

    protected boolean isCancelableOutside() {
        return true;
    }

    /**
     * 背景变暗程度 0~1
     */
    public float getDimAmount() {
        return 0.5f;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean isWidthMatchParent() {
        return false;
    }

    protected boolean isHeightMatchParent() {
        return false;
    }
}
