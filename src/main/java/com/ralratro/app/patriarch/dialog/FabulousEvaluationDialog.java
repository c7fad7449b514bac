/*
 * Shows a popup with a date label and two tappable areas. Each area's setter wraps the caller's
 * listener so the listener runs, if it is present, and then the popup closes. The date label is
 * looked up right after the superclass constructor, so the content view must exist by then.
 */
package com.ralratro.app.patriarch.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BasePopupWindow;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;

public class FabulousEvaluationDialog extends BasePopupWindow {

    /**
     * dayDate is shown as given, with no formatting.
     */
    public FabulousEvaluationDialog(Context context, String dayDate) {
        super(context);
        TextView dateTv = findViewById(R.id.tv_dialog_fabulous);
        dateTv.setText(dayDate);
    }

    /**
     * A null listener is allowed. Tapping the area still closes the popup.
     */
    public void setFabulousClickListener(View.OnClickListener onClickListener) {
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_fabulous_evaluation_fabulous),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null)
                            onClickListener.onClick(v);
                        dismiss();
                    }
                });
    }

    /**
     * Behaves the same as the other setter, but for the second area.
     */
    public void setEvaluationClickListener(View.OnClickListener onClickListener) {
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_fabulous_evaluation),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null)
                            onClickListener.onClick(v);
                        dismiss();
                    }
                });
    }

    /**
     * Nothing is set up here. The date is set in the constructor, and the click handling is set by
     * the two setters.
     */
    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fabulous_evaluation;
    }

}
