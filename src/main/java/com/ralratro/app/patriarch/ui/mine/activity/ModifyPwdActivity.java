/*
 * Lets the user change their password on a screen with three fields (current, new, repeated new)
 * and a "完成" button in the title bar. Each field's text listener checks all three fields again. It
 * enables the button, with the highlighted background, only when all three are non-empty and the
 * two new entries match; otherwise the button is disabled with the dim background. The click
 * handler runs stricter checks, then shows a loading dialog and sends the stored access token and
 * the passwords to the presenter, whose callbacks close the dialog or report success and finish
 * the screen.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.ModifyPwdPresenter;
import com.ralratro.app.patriarch.ui.mine.view.IModifyPwdView;

/**
 * The activity serves as its own view for the presenter, returned from createView.
 */
public class ModifyPwdActivity extends BaseActivity<MineModel, IModifyPwdView, ModifyPwdPresenter> implements IModifyPwdView {

    private ClearEditText originalPwdEt;
    private ClearEditText newPwdEt;
    private ClearEditText newPwdAgainEt;

    public static void open(Context context) {
        context.startActivity(new Intent(context, ModifyPwdActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void init() {
        setMidTitle("设置");

        setRightText("完成");
        setRightTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setRightTextBg(R.drawable.shape_dp1_3cffffff);
        // The button starts disabled because all three fields start empty; the text listeners
        // below are the only place that enables it.
        setRightTextClickEnable(false);
        showRightText(true);

        originalPwdEt = findViewById(R.id.et_modify_pwd_original_pwd);
        newPwdEt = findViewById(R.id.et_modify_pwd_new_pwd);
        newPwdAgainEt = findViewById(R.id.et_modify_pwd_new_pwd_again);

        //限制输入最长12位，只允许数字或字母
        newPwdEt.setFilters(EditTextUtils.getLengthFilter(12),
                EditTextUtils.getLetterNumberFilter("密码必须为6-12位，数字或字母"));
        // The confirmation field gets the same 12-character cap and letter/digit filter as the new
        // password; the current-password field gets no filter at all.
        newPwdAgainEt.setFilters(EditTextUtils.getLengthFilter(12),
                EditTextUtils.getLetterNumberFilter("密码必须为6-12位，数字或字母"));

        // Each of the three listeners reads the field being edited through s and the other two
        // through getText, so the button state is right whichever field changed last. Example:
        // current "abc", new "abc123", repeat "abc12" leaves it disabled; typing the final "3" in
        // the repeat field enables it.
        originalPwdEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(newPwdEt.getText()) && !TextUtils.isEmpty(newPwdAgainEt.getText())
                        && newPwdEt.getText().toString().equals(newPwdAgainEt.getText().toString())) {
                    setRightTextBg(R.drawable.shape_dp1_108ee9);
                    setRightTextClickEnable(true);
                } else {
                    setRightTextBg(R.drawable.shape_dp1_3cffffff);
                    setRightTextClickEnable(false);
                }
            }
        });
        newPwdEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(originalPwdEt.getText()) && !TextUtils.isEmpty(newPwdAgainEt.getText())
                        && s.toString().equals(newPwdAgainEt.getText().toString())) {
                    setRightTextBg(R.drawable.shape_dp1_108ee9);
                    setRightTextClickEnable(true);
                } else {
                    setRightTextBg(R.drawable.shape_dp1_3cffffff);
                    setRightTextClickEnable(false);
                }
            }
        });
        newPwdAgainEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(originalPwdEt.getText()) && !TextUtils.isEmpty(newPwdEt.getText())
                        && s.toString().equals(newPwdEt.getText().toString())) {
                    setRightTextBg(R.drawable.shape_dp1_108ee9);
                    setRightTextClickEnable(true);
                } else {
                    setRightTextBg(R.drawable.shape_dp1_3cffffff);
                    setRightTextClickEnable(false);
                }
            }
        });

        // The button can be enabled with a new password shorter than six characters, so length is
        // checked here; the 12-character cap and the letter/digit rule are already enforced by the
        // input filters. Checks run in field order and stop at the first failure with a toast.
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改密码
                String oldPwd = originalPwdEt.getText().toString();
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtils.show(R.string.input_original_pwd);
                    return;
                }
                String newPwd = newPwdEt.getText().toString();
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.show(R.string.new_pwd);
                    return;
                }
                // Example: "abc12" has length 5 and fails here with the same message as an empty
                // field.
                if (6 > newPwd.length()) {
                    ToastUtils.show(R.string.new_pwd);
                    return;
                }
                String newPwdAgain = newPwdAgainEt.getText().toString();
                if (TextUtils.isEmpty(newPwdAgain)) {
                    ToastUtils.show(R.string.new_pwd_again);
                    return;
                }
                if (6 > newPwdAgain.length()) {
                    ToastUtils.show(R.string.new_pwd_again);
                    return;
                }
                if (!newPwd.equals(newPwdAgain)) {
                    ToastUtils.show("两次密码不一致！");
                    return;
                }
                // The dialog opened here is closed in onComplete; the token is read from SpUtils
                // under "access_token", with an empty string when none is stored.
                showLoadingDialog();
                presenter.modifyPwd(SpUtils.getInstance().getString("access_token", ""),
                        oldPwd, newPwd, newPwdAgain);
            }
        });
    }

    @Override
    public IModifyPwdView createView() {
        return this;
    }

    @Override
    public void onComplete() {
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * The screen closes only on success; otherwise it stays open with the typed values kept.
     */
    @Override
    public void modifyPwdSuccess() {
        ToastUtils.show("修改成功");
        finish();
    }

}
