/*
 * Presents a phone-and-password login screen that enables the login button only while the phone
 * field holds exactly 11 characters and the password field is non-empty, then passes both strings
 * to the presenter. The presenter answers through loginSuccess or onError. A user status of 0
 * leads to SelectSexActivity; any other status needs a second login through JMessageUtils that
 * returns code 0 before the login flag is stored and HomeActivity opens. A repeating timer drives
 * mHandler to replay the tipIv GIF, and focus listeners on the two fields switch between two other
 * GIF views. init registers with EventBus, onDestroy unregisters, and a RegistSuccessEvent
 * finishes the screen.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.StatusBarUtils;
import com.ralratro.app.common.utils.TimerUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.LoginBean;
import com.ralratro.app.patriarch.event.RegistSuccessEvent;
import com.ralratro.app.patriarch.ui.home.model.LoginModel;
import com.ralratro.app.patriarch.ui.home.presenter.LoginPresenter;
import com.ralratro.app.patriarch.ui.home.view.ILoginView;
import com.ralratro.app.patriarch.utils.JMessageUtils;
import com.ralratro.app.patriarch.utils.WebViewUtils;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity<LoginModel, ILoginView, LoginPresenter> implements ILoginView {
    /**
     * Created and started in init and stopped in onDestroy; its ticks go to mHandler, which
     * replays the tipIv GIF.
     */
    private TimerUtils mTimerUtils;

    private ImageView tipIv;
    private ImageView tipActionBttIv;
    private ImageView tipActionTtbIv;

    /**
     * Becomes true the first time the phone field loses focus or the password field gains focus,
     * and is never reset. Until then, focusing the phone field plays no bottom-to-top animation,
     * so the focus the field gets when the screen opens shows nothing extra.
     */
    private boolean accountFocusChanged = false;

    private ClearEditText phoneEt;
    private EditText pwdEt;
    private TextView loginTv;

    /**
     * Toggled by the eye icon; true means the password is shown as plain text.
     */
    private boolean isShowPwd = false;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            GifDrawable drawable = (GifDrawable) tipIv.getDrawable();
            if (drawable != null && drawable.isRunning()) {
                drawable.stop();
            }
            if (!isDestroyed()) {
                GlideUtils.loadGif(R.drawable.login_swap_account, LoginActivity.this, tipIv, null);
            }
        }
    };

    /**
     * NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK empties the task so
     * login becomes its only activity.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registSuccess(RegistSuccessEvent event) {
        finish();
    }

    @Override
    protected boolean isDealStatusBar() {
        return true;
    }

    @Override
    protected void init() {
        // Must stay paired with the unregister call in onDestroy, or EventBus keeps a reference to
        // the finished activity.
        EventBus.getDefault().register(this);

        StatusBarUtils utils = StatusBarUtils.newInstance(this);
        utils.setFullScreen();
        utils.setNativeLightStatusBar(true);
        mTimerUtils = TimerUtils.newInstance();

        tipIv = findViewById(R.id.iv_login_icon);
        tipActionBttIv = findViewById(R.id.iv_login_icon_action_from_bottom_to_top);
        tipActionTtbIv = findViewById(R.id.iv_login_icon_action_from_top_to_bottom);
        phoneEt = findViewById(R.id.et_login_phone);
        pwdEt = findViewById(R.id.et_login_pwd);
        loginTv = findViewById(R.id.tv_login);

        // Prefills the last stored phone number. The text listener is attached after this, so the
        // prefill does not run the enable check.
        String phone = SpUtils.getInstance().getString("PHONE", "");
        if (!TextUtils.isEmpty(phone)) {
            phoneEt.setText(phone);
        }

        phoneEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Enables the button only for an 11-character phone plus a non-empty password. For
                // example, 10 digits with any password keeps it disabled. The isEnabled checks
                // stop the background from being reset on every keystroke.
                if (!TextUtils.isEmpty(sequence) && !TextUtils.isEmpty(pwdEt.getText()) && sequence.length() == 11) {
                    if (!loginTv.isEnabled()) {
                        loginTv.setBackgroundResource(R.drawable.guidance_details_send_bg);
                        loginTv.setEnabled(true);
                    }
                } else {
                    if (loginTv.isEnabled()) {
                        loginTv.setBackgroundResource(R.drawable.guidance_details_already_send);
                        loginTv.setEnabled(false);
                    }
                }
            }
        });

        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Mirrors the phone-side check, so editing either field re-evaluates the same
                // rule.
                if (!TextUtils.isEmpty(sequence) && !TextUtils.isEmpty(phoneEt.getText()) && phoneEt.getText().length() == 11) {
                    if (!loginTv.isEnabled()) {
                        loginTv.setBackgroundResource(R.drawable.guidance_details_send_bg);
                        loginTv.setEnabled(true);
                    }
                } else {
                    if (loginTv.isEnabled()) {
                        loginTv.setBackgroundResource(R.drawable.guidance_details_already_send);
                        loginTv.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_login), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shown here is closed in loginSuccess or in onError, whichever the
                // presenter calls.
                showLoadingDialog();
                presenter.login(phoneEt.getText().toString(), pwdEt.getText().toString());
            }
        });

        initAgreement();

        initRegist();

        ViewUtils.setOnClickListener(findViewById(R.id.tv_login_forget_pwd), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the phone on only when it has 11 characters; otherwise an empty string is
                // passed. Mode 0 is used here, and the register span uses mode 1.
                String phone = "";
                if (!TextUtils.isEmpty(phoneEt.getText()) && phoneEt.getText().length() == 11) {
                    phone = phoneEt.getText().toString();
                }
                ForgetPwdActivity.open(LoginActivity.this, 0, phone);
            }
        });

        ImageView hideShowPwdIv = findViewById(R.id.iv_login_hide_show_pwd);
        ViewUtils.setOnClickListener(hideShowPwdIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and swaps both the icon and the transformation method,
                // so the icon and the visibility of the text stay in step.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    GlideUtils.loadWithActivity(R.drawable.edittext_hide_pwd, LoginActivity.this, hideShowPwdIv);
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    GlideUtils.loadWithActivity(R.drawable.edittext_show_pwd, LoginActivity.this, hideShowPwdIv);
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Ticks are delivered to mHandler, which reloads the tipIv GIF each time.
        mTimerUtils.start(0, 5 * 1000, mHandler);

        phoneEt.setOnInputFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, after the first focus change, the bottom-to-top GIF restarts if it is
                // already loaded (stop then start) and is loaded otherwise. The top-to-bottom view
                // is hidden so only one animation shows.
                if (hasFocus) {
                    if (accountFocusChanged) {
                        GifDrawable drawable = (GifDrawable) tipActionBttIv.getDrawable();
                        if (drawable != null) {
                            if (drawable.isRunning()) {
                                drawable.stop();
                            }
                            drawable.start();
                        } else {
                            GlideUtils.loadGif(R.drawable.login_from_bottom_to_top, LoginActivity.this, tipActionBttIv, null);
                        }
                        tipActionTtbIv.setVisibility(View.GONE);
                        tipActionBttIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Losing focus marks the first switch away from the phone field, which arms
                    // the animation for later refocuses.
                    if (!accountFocusChanged) {
                        accountFocusChanged = true;
                    }
                }
            }
        });

        pwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the password also sets the flag, so a later return to the phone field
                // animates. The view then switches to the top-to-bottom GIF, replaying it or
                // loading it on first use.
                if (hasFocus) {
                    if (!accountFocusChanged) {
                        accountFocusChanged = true;
                    }
                    tipActionBttIv.setVisibility(View.GONE);
                    GifDrawable drawable = (GifDrawable) tipActionTtbIv.getDrawable();
                    if (drawable != null) {
                        if (drawable.isRunning()) {
                            drawable.stop();
                        }
                        drawable.start();
                    } else {
                        GlideUtils.loadGif(R.drawable.login_from_top_to_bottom, LoginActivity.this, tipActionTtbIv, null);
                    }
                    tipActionTtbIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Wraps every occurrence of the login_tip_sign_key text within loginTip in a touchable span
     * that opens the agreement page in NoShareBottomMenuWebViewActivity. Each search resumes at
     * lastIndex, the end of the previous match, so spans never overlap. For example, a key of
     * length 4 found at 10 gets a span over 10 to 14, and the next search starts at 14. The
     * movement method is set first so taps can reach the spans.
     */
    private void initAgreement() {
        QMUISpanTouchFixTextView agreementTv = findViewById(R.id.tv_login_agreement);
        agreementTv.setMovementMethodDefault();
        String content = AppUtils.getIdString(R.string.loginTip);
        String key = AppUtils.getIdString(R.string.login_tip_sign_key);
        SpannableString spannableString = new SpannableString(content);
        int lastIndex = 0;
        int index = content.indexOf(key, lastIndex);
        while (index > -1) {
            lastIndex = index + key.length();
            QMUITouchableSpan span = new QMUITouchableSpan(AppUtils.getIdColor(R.color.color333333),
                    AppUtils.getIdColor(R.color.color333333), 0, 0) {
                @Override
                public void onSpanClick(View widget) {
                    NoShareBottomMenuWebViewActivity.open(LoginActivity.this, "用户协议",
                            "http://h5.app.example/#/agreement", true, WebViewUtils.LOADTYPE_URL);
                }
            };
            spannableString.setSpan(span, index, lastIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            index = content.indexOf(key, lastIndex);
        }

        agreementTv.setText(spannableString);
    }

    /**
     * Uses the same scan as initAgreement over login_regist with login_regist_sign_key. Each
     * matched span opens ForgetPwdActivity in mode 1 with an empty phone.
     */
    private void initRegist() {
        QMUISpanTouchFixTextView registTv = findViewById(R.id.tv_login_regist);
        registTv.setMovementMethodDefault();
        String content = AppUtils.getIdString(R.string.login_regist);
        String key = AppUtils.getIdString(R.string.login_regist_sign_key);
        SpannableString spannableString = new SpannableString(content);
        int lastIndex = 0;
        int index = content.indexOf(key, lastIndex);
        while (index > -1) {
            lastIndex = index + key.length();
            QMUITouchableSpan span = new QMUITouchableSpan(AppUtils.getIdColor(R.color.color333333),
                    AppUtils.getIdColor(R.color.color333333), 0, 0) {
                @Override
                public void onSpanClick(View widget) {
                    ForgetPwdActivity.open(LoginActivity.this, 1, "");
                }
            };
            spannableString.setSpan(span, index, lastIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            index = content.indexOf(key, lastIndex);
        }

        registTv.setText(spannableString);
    }

    @Override
    public ILoginView createView() {
        return this;
    }

    @Override
    public void loginSuccess(LoginBean response) {
        // A status of 0 skips the JMessageUtils login and does not store the login flag. In every
        // other case the loading dialog stays up until the callback runs.
        if (response.getData().getUserinfo().getIs_status() == 0) {
            closeLoadingDialog();
            SelectSexActivity.open(mContext);
            finish();
        } else {
            JMessageUtils.login(response.getData().getJiguang().getUsername(),
                    response.getData().getJiguang().getPassword(), new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            closeLoadingDialog();
                            // Only code 0 counts as success. Then the server message is shown, the
                            // profile name and avatar are pushed, the login flag is saved and the
                            // home screen opens. Any other code shows the returned message and
                            // leaves the user on this screen.
                            if (responseCode == 0) {
                                ToastUtils.show(response.getMsg());
                                JMessageUtils.updateUserInfo(response.getData().getUserinfo().getParentname(),
                                        response.getData().getUserinfo().getParentavator());
                                SpUtils.getInstance().putLoginStatus(true);
                                HomeActivity.open(LoginActivity.this);
                                finish();
                            } else {
                                ToastUtils.show(responseMessage);
                            }
                        }
                    });
        }
    }

    @Override
    public void logout() {

    }

    @Override
    public void onError(Throwable e) {
        // Closes the dialog only; no message is shown here.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    @Override
    protected void onDestroy() {
        // The timer is stopped and the EventBus registration removed before the superclass
        // teardown runs.
        mTimerUtils.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

}
