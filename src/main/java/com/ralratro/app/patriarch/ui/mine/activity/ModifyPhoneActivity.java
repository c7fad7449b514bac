/*
 * Changes the bound phone number in two steps. First, getCode validates the number, disables the
 * code button, starts a 60-second countdown and asks the presenter to send a code. Then submit
 * validates again, requires a code, and sends the token, number and code to the presenter. Two
 * text listeners enable the 完成 button only while the phone field holds exactly 11 characters and
 * the code field is not empty; the code button is shown only for an 11-character number.
 * mDisposable holds the countdown so onDestroy can stop it. On modifyPhoneSuccess the app logs out
 * of messaging, opens the login screen and closes this one.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.ModifyPhonePresenter;
import com.ralratro.app.patriarch.ui.mine.view.IModifyPhone;
import com.ralratro.app.patriarch.utils.JMessageUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Title: Patriarch-Android
 * <p>
 * Description: ModifyPhoneActivity 更改手机号码
 * <p>
 */
public class ModifyPhoneActivity extends BaseActivity<MineModel, IModifyPhone, ModifyPhonePresenter> implements IModifyPhone {

    private ClearEditText phoneEt;
    private ClearEditText codeEt;
    private TextView codeTv;
    /**
     * The running countdown subscription. Each interval call replaces it, and onDestroy disposes
     * it.
     */
    private Disposable mDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void init() {
        setMidTitle("更改手机号码");
        setRightText("完成");
        setRightTextClickEnable(false);
        setRightTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setRightTextBg(R.drawable.shape_dp1_3cffffff);
        showRightText(true);
        phoneEt = findViewById(R.id.et_modify_phone);
        // Caps input at 11 characters, the same length the listeners require before enabling
        // anything.
        phoneEt.setFilters(EditTextUtils.getLengthFilter(11));
        codeEt = findViewById(R.id.et_modify_phone_code);
        codeEt.setFilters(EditTextUtils.getLetterNumberFilter(""));
        codeTv = findViewById(R.id.tv_modify_phone_get_code);

        phoneEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with 10 characters the code button is hidden and 完成 is disabled. At 11
                // characters the code button appears, and 完成 is enabled only if a code is already
                // typed.
                if (TextUtils.isEmpty(s) || s.length() != 11) {
                    setRightTextClickEnable(false);
                    setRightTextBg(R.drawable.shape_dp1_3cffffff);
                    ViewUtils.setVisible(codeTv, false);
                } else {
                    ViewUtils.setVisible(codeTv, true);
                    if (!TextUtils.isEmpty(codeEt.getText())) {
                        setRightTextClickEnable(true);
                        setRightTextBg(R.drawable.shape_dp1_108ee9);
                    } else {
                        setRightTextClickEnable(false);
                        setRightTextBg(R.drawable.shape_dp1_3cffffff);
                    }

                }
            }
        });

        codeEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Repeats the phone check from the other listener because either field can change
                // last, and both must agree before 完成 is enabled.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phoneEt.getText())
                        && phoneEt.getText().length() == 11) {
                    setRightTextClickEnable(true);
                    setRightTextBg(R.drawable.shape_dp1_108ee9);

                } else {
                    setRightTextClickEnable(false);
                    setRightTextBg(R.drawable.shape_dp1_3cffffff);
                }
            }
        });

        ViewUtils.setOnClickListener(codeTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });


    }


    @Override
    public IModifyPhone createView() {
        return this;
    }

    /**
     * Ticks are produced on an io thread but observed on the main thread, so codeTv is only
     * touched on the main thread.
     */
    private void interval() {
        // Counts down from 60 to 0, one tick per second
        mDisposable = Flowable.intervalRange(0L, 61L, 0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long elapsed) throws Exception {
                        // For example, elapsed = 15 shows 45, and the last tick shows 0.
                        codeTv.setText(AppUtils.getIdString(R.string.pwdCountDown, 60L - elapsed));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after the last tick. It restores the red colour, shows the re-get
                        // text and re-enables the button that getCode disabled.
                        codeTv.setTextColor(AppUtils.getIdColor(R.color.colorD12020));
                        codeTv.setText(AppUtils.getIdString(R.string.reget_code));
                        codeTv.setEnabled(true);
                    }
                })
                .subscribe();
    }

    private void stopInterval() {
        // The null check makes this do nothing when no countdown was ever started.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void getCode() {
        // The button is greyed and disabled, and the countdown starts, before the presenter
        // answers. A failed send therefore still locks the button for the full 60 seconds.
        if (checking()) {
            codeTv.setTextColor(AppUtils.getIdColor(R.color.color999999));
            codeTv.setEnabled(false);
            interval();
            presenter.sendCode(phoneEt.getText().toString(), 2);
        }
    }

    private void submit() {
        if (checking()) {
            String code = codeEt.getText().toString();
            // checking does not look at the code, so an empty code is caught here before the
            // loading dialog is shown.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(R.string.inputCode);
                return;
            }
            // This dialog is closed in onComplete.
            showLoadingDialog();
            presenter.modifyPhone(SpUtils.getInstance().getString("access_token", ""), phoneEt.getText().toString(), code);
        }
    }

    private boolean checking() {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.input_phone);
            return false;
        }
        // Compared with the number stored under "PHONE"; an identical number blocks both sending a
        // code and submitting.
        if (phone.equals(SpUtils.getInstance().getString("PHONE", ""))) {
            ToastUtils.show("该手机号与当前绑定的手机号相同");
            return false;
        }
        return true;
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, ModifyPhoneActivity.class));
    }

    @Override
    public void onComplete() {
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void sendCodeSuccess() {
        ToastUtils.show("发送成功");
    }

    @Override
    public void modifyPhoneSuccess() {
        ToastUtils.show("修改成功");
        JMessageUtils.logout();
        LoginActivity.open(this);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown so its callbacks do not update codeTv after the
        // activity is gone.
        stopInterval();
        super.onDestroy();
    }

}
