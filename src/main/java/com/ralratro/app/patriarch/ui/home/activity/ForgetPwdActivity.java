/*
 * Runs two flows on one form, chosen by the actionType extra: 0 resets a password and any other
 * value registers a new account. The phone, code and password fields share text listeners that
 * enable the submit button only when all three are filled and the phone has 11 characters. Tapping
 * "get code" starts a 60-second countdown, tracked by isTimer and disposable, and asks the
 * presenter to send a code. Presenter results come back through sendCodeSuccess, modifyPwdSuccess,
 * registSuccess or onError, each of which closes the loading dialog. onDestroy stops a countdown
 * that is still running.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.StatusBarUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.event.RegistSuccessEvent;
import com.ralratro.app.patriarch.ui.home.model.LoginModel;
import com.ralratro.app.patriarch.ui.home.presenter.ForgetPwdPresenter;
import com.ralratro.app.patriarch.ui.home.view.IForgetPwdView;
import com.ralratro.app.patriarch.utils.WebViewUtils;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ForgetPwdActivity extends BaseActivity<LoginModel, IForgetPwdView, ForgetPwdPresenter> implements IForgetPwdView {

    private ClearEditText phoneEt;
    private EditText codeEt;
    private TextView getCodeTv;
    private EditText pwdEt;
    private TextView submitTv;
    /**
     * True while the countdown runs, which makes further "get code" taps do nothing; doOnComplete
     * in interval() sets it back to false.
     */
    private boolean isTimer = false;
    /**
     * Holds the countdown subscription so onDestroy can stop it.
     */
    private Disposable disposable;

    /**
     * With actionType 0 the screen opens in reset mode and the phone pre-fills the field if it is
     * not empty; in registration mode the phone is not read.
     */
    public static void open(Context context, int actionType, String phone) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("actionType", actionType);
        context.startActivity(intent);
    }

    @Override
    protected boolean isDealStatusBar() {
        return true;
    }

    @Override
    protected int setStatusBarBgStyle() {
        return 1;
    }

    @Override
    protected void init() {
        this.phoneEt = findViewById(R.id.et_forget_pwd_phone);
        StatusBarUtils statusBarUtils = StatusBarUtils.newInstance(this);
        statusBarUtils.setFullScreen();
        statusBarUtils.setNativeLightStatusBar(true);
        // Reset mode only sets a title and may pre-fill the phone. The other branch shows the
        // registration title and agreement views and swaps the back icon for right-hand text that
        // closes the screen.
        if (getIntent().getIntExtra("actionType", 0) == 0) {
            setMidTitleColor(AppUtils.getIdColor(R.color.color333333));
            setMidTitle("密码重置");
            String phone = getIntent().getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {
                phoneEt.setText(phone);
            }
        } else {
            ViewUtils.setVisible(findViewById(R.id.tv_forget_pwd_regist_title), true);
            ViewUtils.setVisible(findViewById(R.id.tv_forget_pwd_agreement), true);
            hideLeftImg();
            setRightText(R.string.phone_pwd_login);
            setRightTextColor(AppUtils.getIdColor(R.color.color333333));
            showRightText(true);
            setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // Climbs two parents from the left icon to reach the title bar's container and pads its
        // top by the status-bar height. The lookup depends on that exact layout nesting.
        View contentView = (View) findViewById(R.id.iv_common_left).getParent().getParent();
        ViewUtils.setViewTopStatusBarsHeight(this, contentView);
        this.codeEt = findViewById(R.id.et_forget_pwd_code);
        this.getCodeTv = findViewById(R.id.tv_forget_pwd_get_code);
        this.pwdEt = findViewById(R.id.et_forget_pwd_new_pwd);
        this.submitTv = findViewById(R.id.tv_forget_pwd);
        ViewUtils.setOnClickListener(getCodeTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty phone only shows a toast; it starts neither the countdown nor a
                // request.
                String phone = phoneEt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(R.string.input_phone);
                    return;
                }
                // The countdown starts before the request is sent, so the button stays locked for
                // the full 60 seconds even if sending fails.
                if (!isTimer) {
                    isTimer = true;
                    getCodeTv.setTextColor(AppUtils.getIdColor(R.color.color999999));
                    interval();
                    int actionType = getIntent().getIntExtra("actionType", 0);
                    //1：忘记密码，3：注册
                    presenter.sendCode(phone, actionType == 0 ? 1 : 3);
                }
            }
        });
        // Checked shows the password as plain text; unchecked masks it again.
        CheckBox cbForgetPwdHideShowPwd = findViewById(R.id.cb_forget_pwd_hide_show_pwd);
        cbForgetPwdHideShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // 输入框密码显示
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 输入框密码隐藏
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });
        ViewUtils.setOnClickListener(submitTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset mode goes through submit(), which checks each field. Registration sends
                // the three fields as they are and relies on setSubmitBtnEnable having required
                // them to be non-empty.
                int actionType = getIntent().getIntExtra("actionType", 0);
                if (actionType == 0) {
                    submit();
                } else {
                    // registSuccess or onError closes this dialog.
                    showLoadingDialog();
                    presenter.regist(phoneEt.getText().toString(), codeEt.getText().toString(),
                            pwdEt.getText().toString());
                }
            }
        });
        // The phone field reports changes through ClearEditText's own listener, while the code and
        // password fields below use plain TextWatchers. All three re-run the same enable check on
        // every change.
        phoneEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                setSubmitBtnEnable();
            }
        });
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                setSubmitBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                setSubmitBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        initAgreement();
    }

    /**
     * Makes every occurrence of the sign key inside registTip clickable, each opening the user
     * agreement page. After a match the search resumes just past it, so matches never overlap. For
     * example, a 4-character key found at index 10 gets the span 10 to 14, and the next search
     * starts at 14. The loop ends when indexOf returns -1.
     */
    private void initAgreement() {
        QMUISpanTouchFixTextView agreementTv = findViewById(R.id.tv_forget_pwd_agreement);
        agreementTv.setMovementMethodDefault();
        String content = AppUtils.getIdString(R.string.registTip);
        String key = AppUtils.getIdString(R.string.login_tip_sign_key);
        SpannableString spannableString = new SpannableString(content);
        int offset = 0;
        while (true) {
            int index = content.indexOf(key, offset);
            if (index > -1) {
                offset = index + key.length();
                spannableString.setSpan(new QMUITouchableSpan(AppUtils.getIdColor(R.color.color333333), AppUtils.getIdColor(R.color.color333333),
                        0, 0) {
                    @Override
                    public void onSpanClick(View widget) {
                        NoShareBottomMenuWebViewActivity.open(ForgetPwdActivity.this, "用户协议", "http://h5.sample-app.example/#/agreement", true,
                                WebViewUtils.LOADTYPE_URL);
                    }
                }, index, offset, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        agreementTv.setText(spannableString);
    }

    /**
     * 设置按钮可用或不可用
     */
    private void setSubmitBtnEnable() {
        // The button stays disabled unless the phone is exactly 11 characters and the code and
        // password are both non-empty. For example, a 10-digit phone keeps it disabled whatever
        // else is typed. The background and enabled state change only when the state actually
        // flips, not on every keystroke.
        if (TextUtils.isEmpty(phoneEt.getText()) || phoneEt.getText().length() != 11
                || TextUtils.isEmpty(codeEt.getText())
                || TextUtils.isEmpty(pwdEt.getText())) {
            if (submitTv.isEnabled()) {
                submitTv.setBackgroundResource(R.drawable.guidance_details_already_send);
                submitTv.setEnabled(false);
            }
        } else {
            if (!submitTv.isEnabled()) {
                submitTv.setBackgroundResource(R.drawable.guidance_details_send_bg);
                submitTv.setEnabled(true);
            }
        }
    }

    /**
     * 启动计时器
     */
    private void interval() {
        // intervalRange(0, 61, 0, 1 s) emits 0..60, the first value at once and then one per
        // second. The label therefore runs from 60 (elapsed 0) down to 0 (elapsed 60) over 60 seconds
        // before doOnComplete restores the button.
        disposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long elapsed) throws Exception {
                        // With elapsed 15 the label shows 45. observeOn(mainThread) above means
                        // this callback and the completion callback update the views on the UI
                        // thread.
                        getCodeTv.setText(getResources().getString(R.string.pwdCountDown, 60 - elapsed));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Restores the red colour, clears isTimer and sets the "get code again"
                        // text, so the next tap can start a new countdown. This does not run if
                        // onDestroy disposes the countdown first.
                        getCodeTv.setTextColor(AppUtils.getIdColor(R.color.colorD12020));
                        isTimer = false;
                        getCodeTv.setText(AppUtils.getIdString(R.string.reget_code));
                    }
                })
                .subscribe();
    }

    private void submit() {
        // Looks up the phone and code views again by id; these are the same views held in phoneEt
        // and codeEt. The checks run in order, and only the first empty field is reported before
        // returning.
        String phone = ((ClearEditText) findViewById(R.id.et_forget_pwd_phone)).getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.input_phone);
            return;
        }
        String code = ((EditText) findViewById(R.id.et_forget_pwd_code)).getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.inputCode);
            return;
        }
        String newPwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.show(R.string.loginNewPwd);
            return;
        }
        showLoadingDialog();
        // The arguments go as phone, new password, code, which is a different order from regist's
        // phone, code, password.
        presenter.forgetPwd(phone, newPwd, code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update views after the activity is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public IForgetPwdView createView() {
        return this;
    }

    /**
     * Only closes the dialog; no message is shown here.
     */
    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void sendCodeSuccess() {
        closeLoadingDialog();
        ToastUtils.show("发送成功");
    }

    @Override
    public void modifyPwdSuccess() {
        closeLoadingDialog();
        ToastUtils.show("修改成功");
        finish();
    }

    /**
     * Posts RegistSuccessEvent for EventBus subscribers elsewhere, then opens SelectSexActivity
     * and finishes this screen.
     */
    @Override
    public void registSuccess() {
        closeLoadingDialog();
        // 发送注册成功事件
        EventBus.getDefault().post(new RegistSuccessEvent());
        SelectSexActivity.open(mContext);
        finish();
    }
}
