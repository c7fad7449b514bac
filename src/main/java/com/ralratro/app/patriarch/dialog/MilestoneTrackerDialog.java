/*
 * A dialog that shows four menu rows, a send toggle, a confirm button and a close button, and taps
 * outside it do not close it. Each menu row uses this class as its click handler, so onClick turns
 * the tapped view's id into an index and passes it to OnMenuClickListener. The toggle row flips
 * isSend, and that flag sets whether confirm is enabled, its text colour and the toggle icon.
 * Confirm reports true and close reports false to OnConfirmClickListener, and both then dismiss.
 * setSummaryId chooses between a list mode and a check mode, and the list mode hides the toggle
 * and confirm views.
 */
package com.ralratro.app.patriarch.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;

public class MilestoneTrackerDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Starts false and only the toggle row changes it. It decides whether the confirm text is
     * enabled and which colour and icon the dialog shows.
     */
    private boolean isSend = false;
    private ImageView isSendIv;
    private OnConfirmClickListener onConfirmClickListener;
    private OnMenuClickListener onMenuClickListener;

    public MilestoneTrackerDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * A summaryId of 0 picks list mode: the label shows R.string.test and the send row, both
     * divider lines and confirm are hidden. Any other value, such as 7, shows R.string.check and
     * makes those four views visible.
     */
    public void setSummaryId(int summaryId) {
        boolean isList = false;
        TextView listTv = findViewById(R.id.tv_dialog_milestone_tracker_list);
        if (0 == summaryId)
            isList = true;
        if (isList)
            listTv.setText(AppUtils.getIdString(R.string.test));
        else
            listTv.setText(AppUtils.getIdString(R.string.check));
        // The four calls below share the one condition !isList, so all four views are either all
        // shown or all hidden.
        ViewUtils.setVisible(findViewById(R.id.ll_dialog_milestone_tracker_is_send), !isList);
        ViewUtils.setVisible(findViewById(R.id.line_dialog_milestone_tracker_introduction), !isList);
        ViewUtils.setVisible(findViewById(R.id.line_dialog_milestone_tracker_is_send), !isList);
        ViewUtils.setVisible(findViewById(R.id.tv_dialog_milestone_tracker_confirm), !isList);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        isSendIv = findViewById(R.id.iv_dialog_milestone_tracker_is_send);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_milestone_tracker_list), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_milestone_tracker_development_indicators), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_milestone_tracker_history), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_milestone_tracker_introduction), this);
        // This row gets its own listener instead of this, so the switch in onClick never sees its
        // id.
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_milestone_tracker_is_send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView confirmTv = findViewById(R.id.tv_dialog_milestone_tracker_confirm);
                // Each tap flips the flag. The first tap turns false into true, enables confirm,
                // colours it 1677FF and loads the selected drawable. A second tap disables
                // confirm, greys it to CCCCCC and loads the unselected drawable.
                isSend = !isSend;
                confirmTv.setEnabled(isSend);
                if (isSend) {
                    confirmTv.setTextColor(AppUtils.getIdColor(R.color.color1677FF));
                    GlideUtils.load(R.drawable.swap_baby_info_selected, isSendIv);
                } else {
                    confirmTv.setTextColor(AppUtils.getIdColor(R.color.colorCCCCCC));
                    GlideUtils.load(R.drawable.sel_pay_type_no_selected, isSendIv);
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_milestone_tracker_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the literal true, not isSend. If no listener is set, the
                // dialog still dismisses.
                if (null != onConfirmClickListener)
                    onConfirmClickListener.onClick(true);
                dismiss();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_milestone_tracker_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reports false to the same listener and then dismisses, so the caller can
                // tell close apart from confirm.
                if (null != onConfirmClickListener)
                    onConfirmClickListener.onClick(false);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // -1 is the fallback for an id the switch does not match. Only the four rows registered
        // with this reach here, so they yield 0 to 3.
        int index = -1;
        switch (v.getId()) {
            case R.id.ll_dialog_milestone_tracker_list:
                index = 0;
                break;
            case R.id.ll_dialog_milestone_tracker_development_indicators:
                index = 1;
                break;
            case R.id.ll_dialog_milestone_tracker_history:
                index = 2;
                break;
            case R.id.ll_dialog_milestone_tracker_introduction:
                index = 3;
                break;
        }
        if (null != onMenuClickListener)
            onMenuClickListener.onClick(index);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_milestone_tracker;
    }

    @Override
    protected boolean isCancelableOutside() {
        return false;
    }

    /**
     * The position is 0 for the list row, 1 for development indicators, 2 for history, 3 for
     * introduction, and -1 for any other id.
     */
    public interface OnMenuClickListener {
        void onClick(int position);
    }

    /**
     * Receives true from the confirm button and false from the close button.
     */
    public interface OnConfirmClickListener {
        void onClick(boolean isSend);
    }

}
