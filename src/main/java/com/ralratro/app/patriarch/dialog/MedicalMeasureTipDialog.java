/*
 * Shows a full-screen, dimmed dialog with a fixed tip layout. Its only behaviour is that tapping
 * the confirm view closes it.
 */
package com.ralratro.app.patriarch.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;

/**
 * 医疗机构指导体侧方法提示Dialog
 */
public class MedicalMeasureTipDialog extends BaseDialog {

    public MedicalMeasureTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView(View view) {
        // The confirm view is the only control, and tapping it just closes the dialog.
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_medical_measure_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public float getDimAmount() {
        // Returns the dim amount of 0.8 handed to BaseDialog, as BusinessElementsDialog also does.
        return 0.8f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_medical_measure;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected boolean isHeightMatchParent() {
        return true;
    }

}
