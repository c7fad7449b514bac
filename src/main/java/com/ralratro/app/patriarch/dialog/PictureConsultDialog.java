/*
 * A full-width, full-height, bottom-gravity dialog that shows a formatted price with confirm and
 * close controls. initView wires only close. The confirm handler is attached in setPrice, because
 * it captures the price, so confirm does nothing until setPrice has been called. Builder.create
 * always calls setPrice, passing 0.0 when the caller never gave a price.
 */
package com.ralratro.app.patriarch.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.StringUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;

public class PictureConsultDialog extends BaseDialog {

    private OnConfirmClickListener onConfirmClickListener;

    public PictureConsultDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    protected void initView(View view) {
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_picture_consult_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Formats the price with StringUtils.doubleSave2Decimal into the medical_expert_price string.
     * It then replaces the confirm listener, so a later call makes confirm report the newer price.
     */
    public void setPrice(final double price) {
        TextView priceTv = findViewById(R.id.tv_dialog_picture_consult_price);
        priceTv.setText(AppUtils.getIdString(R.string.medical_expert_price, StringUtils.doubleSave2Decimal(price)));
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_picture_consult_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog dismisses before the callback runs, so the listener acts on a dialog
                // that is already closing.
                dismiss();
                if (onConfirmClickListener != null)
                    onConfirmClickListener.click(price);
            }
        });
    }

    @Override
    public float getDimAmount() {
        return 0.8F;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_picture_consult;
    }

    @Override
    protected boolean isHeightMatchParent() {
        return true;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Receives the same price that setPrice displayed.
     */
    public interface OnConfirmClickListener {
        void click(double price);
    }

    public static class Builder {
        /**
         * Defaults to 0.0 if setPrice is never called before create.
         */
        private double price;

        public Builder setPrice(double price) {
            this.price = price;
            return this;
        }

        public PictureConsultDialog create(Context context) {
            PictureConsultDialog dialog = new PictureConsultDialog(context);
            dialog.setPrice(price);
            return dialog;
        }
    }

}
