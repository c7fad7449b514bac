/*
 * A tip prompt with cancel and confirm buttons, built through create, which passes the tip text
 * through Builder and then attaches both listeners. Cancel calls its listener if one is set and
 * otherwise dismisses, so a caller who supplies a cancel listener must close the dialog itself.
 * Confirm only calls its listener and never dismisses.
 */
package com.ralratro.app.patriarch.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;

public class TipDialog extends BaseDialog implements View.OnClickListener {

    private OnCancelClickListener onCancelClickListener;
    private OnConfirmClickListener onConfirmClickListener;

    public TipDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * 创建TipDialog 的工厂方法
     */
    public static TipDialog create(Context context, String tip, OnCancelClickListener cancelClickListener, OnConfirmClickListener confirmListener) {
        // The chain returns the dialog from Builder.create after both setters, and either listener
        // may be null.
        return new Builder()
                .setTip(tip)
                .create(context).
                        setOnCancelClickListener(cancelClickListener).
                        setOnConfirmClickListener(confirmListener);
    }

    public TipDialog setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    public TipDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    @Override
    protected void initView(View view) {
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_tip_cancel), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_tip_confirm), this);
    }

    /**
     * A null or empty tip leaves the text view unchanged, so the layout's default text stays.
     */
    public void setTip(String tip) {
        TextView tipView = findViewById(R.id.tv_dialog_tip);
        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_tip_cancel:
                // A cancel listener replaces the default dismiss: the dialog stays open unless
                // that listener closes it.
                if (null != onCancelClickListener) {
                    onCancelClickListener.cancel();
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_dialog_tip_confirm:
                // Confirm never dismisses. With no confirm listener, tapping it does nothing.
                if (null != onConfirmClickListener)
                    onConfirmClickListener.confirm();
                break;
        }
    }

    @Override
    public float getDimAmount() {
        return 0.8F;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip;
    }

    public interface OnCancelClickListener {
        void cancel();
    }

    public interface OnConfirmClickListener {
        void confirm();
    }

    /**
     * create makes a new dialog and applies the stored tip to it. If setTip was never called the
     * tip is null, so the default text is kept.
     */
    public static class Builder {

        private String tip;

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public TipDialog create(Context context) {
            TipDialog tipDialog = new TipDialog(context);
            tipDialog.setTip(tip);
            return tipDialog;
        }
    }
}
