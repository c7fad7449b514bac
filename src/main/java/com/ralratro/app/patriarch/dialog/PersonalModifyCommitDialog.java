/*
 * A bottom-anchored, full-width choice sheet with two options whose text the caller supplies, plus
 * a cancel row. createFactory sends the two texts through Builder, which makes the dialog and
 * fills both labels, and then attaches the listener. Tapping the first or second option reports
 * position 0 or 1 along with the dialog itself, and does not dismiss. Cancel dismisses and reports
 * nothing.
 */
package com.ralratro.app.patriarch.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;

public class PersonalModifyCommitDialog extends BaseDialog implements View.OnClickListener {

    private OnMenuItemClickListener onMenuItemClickListener;

    public PersonalModifyCommitDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 创建PersonalModifyCommitDialog 的工厂方法
     */
    public static PersonalModifyCommitDialog createFactory(Context context, String firstText, String secondText, OnMenuItemClickListener onMenuItemClickListener) {
        // Every step in the chain returns the same dialog: create returns the new dialog and
        // setOnMenuItemClickListener returns this. The factory therefore hands back a dialog with
        // both texts and the listener already set.
        return new Builder().setFirstText(firstText).setSecondText(secondText).create(context).setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        TextView firstTv = findViewById(R.id.tv_personal_modify_item_first);
        TextView secondTv = findViewById(R.id.tv_personal_modify_item_second);
        ViewUtils.setOnClickListener(firstTv, this);
        ViewUtils.setOnClickListener(secondTv, this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_personal_modify_item_cancel), this);
    }

    /**
     * Returns this so text setters and the listener setter can be chained onto one dialog.
     */
    public PersonalModifyCommitDialog setFirstText(String firstText) {
        TextView firstTv = findViewById(R.id.tv_personal_modify_item_first);
        firstTv.setText(firstText);
        return this;
    }

    public PersonalModifyCommitDialog setSecondText(String secondText) {
        TextView secondTv = findViewById(R.id.tv_personal_modify_item_second);
        secondTv.setText(secondText);
        return this;
    }

    public PersonalModifyCommitDialog setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Neither option closes the dialog here. The listener gets the dialog so it can call
        // dismiss itself once it has handled the choice.
        switch (v.getId()) {
            case R.id.tv_personal_modify_item_first:
                // Without a listener, tapping an option does nothing at all, because only cancel
                // dismisses.
                if (onMenuItemClickListener != null) onMenuItemClickListener.onClick(this, 0);
                break;
            case R.id.tv_personal_modify_item_second:
                if (onMenuItemClickListener != null) onMenuItemClickListener.onClick(this, 1);
                break;
            case R.id.tv_personal_modify_item_cancel:
                dismiss();
                break;
        }

    }

    @Override
    public float getDimAmount() {
        return 0.8F;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_personal_modify_commit;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    /**
     * The dialog is passed in so the handler can close it. The option handlers do not close it
     * themselves.
     */
    public interface OnMenuItemClickListener {
        void onClick(BaseDialog dialog, int position);
    }

    /**
     * Keeps both texts until create, which applies them to a new dialog in a fixed order: first
     * text, then second. A text that is never set stays null.
     */
    public static class Builder {
        private String firstText;
        private String secondText;

        public Builder setFirstText(String firstText) {
            this.firstText = firstText;
            return this;
        }

        public Builder setSecondText(String secondText) {
            this.secondText = secondText;
            return this;
        }

        public PersonalModifyCommitDialog create(Context context) {
            PersonalModifyCommitDialog dialog = new PersonalModifyCommitDialog(context);
            dialog.setFirstText(firstText);
            dialog.setSecondText(secondText);
            return dialog;
        }
    }
}
