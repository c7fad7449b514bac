/*
 * Settings screen that shows the stored phone number and the cache size, and routes each row tap
 * to another screen or to a confirmation dialog. Clearing the cache and logging out both go
 * through showTipDialog, whose integer action picks what confirm does. After clearing, the cache
 * label is measured again. Logout opens a loading dialog that onComplete closes once the
 * LoginPresenter call ends.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.LoginBean;
import com.ralratro.app.patriarch.dialog.TipDialog;
import com.ralratro.app.patriarch.ui.home.activity.NoShareBottomMenuWebViewActivity;
import com.ralratro.app.patriarch.ui.home.model.LoginModel;
import com.ralratro.app.patriarch.ui.home.presenter.LoginPresenter;
import com.ralratro.app.patriarch.ui.home.view.ILoginView;
import com.ralratro.app.patriarch.utils.DataCleanManager;
import com.ralratro.app.patriarch.utils.WebViewUtils;

public class SettingActivity
        extends BaseActivity<LoginModel, ILoginView, LoginPresenter>
        implements ILoginView, View.OnClickListener {

    public static void open(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * Kept in a field so the confirm listener can dismiss its own dialog; each showTipDialog call
     * replaces it.
     */
    private TipDialog tipDialog;

    @Override
    protected void init() {
        setMidTitle("设置");
        TextView phoneTv = findViewById(R.id.tv_setting_phone);
        // cacheTv must be found before getCacheSize runs at the end of init, since that method
        // writes to it.
        cacheTv = findViewById(R.id.tv_setting_cache);
        // Shows an empty label when no "PHONE" value was saved.
        phoneTv.setText(SpUtils.getInstance().getString("PHONE", ""));
        ViewUtils.setOnClickListener(findViewById(R.id.ll_setting_phone), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_setting_modify_pwd), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_setting_remove_cache), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_setting_about), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_setting_swap_info), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_setting_logout), this);
        getCacheSize();
    }

    private void getCacheSize() {
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            cacheTv.setText(totalCacheSize);
        } catch (Exception e) {
            cacheTv.setText("0KB");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public ILoginView createView() {
        return this;
    }

    private TextView cacheTv;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting_phone:
                BindPhoneActivity.open(this);
                break;
            case R.id.ll_setting_modify_pwd:
                ModifyPwdActivity.open(this);
                break;
            case R.id.ll_setting_remove_cache:
                showTipDialog("确定要消除缓存吗？", 0);
                break;
            case R.id.ll_setting_about:
                NoShareBottomMenuWebViewActivity.open(this, "关于我们", "http://app-h5.example/#/about", true, WebViewUtils.LOADTYPE_URL, true);
                break;
            case R.id.tv_setting_swap_info:
                SwapBabyInfoActivity.open(this);
                break;
            case R.id.tv_setting_logout:
                showTipDialog("确定要退出登录吗？", 1);
                break;
        }
    }

    /**
     * action selects what confirm does: 0 clears the cache and refreshes the label, 1 starts
     * logout, and any other value only closes the dialog.
     */
    private void showTipDialog(String message, int action) {
        tipDialog = TipDialog.create(this, message, null, new TipDialog.OnConfirmClickListener() {
            @Override
            public void confirm() {
                tipDialog.dismiss();
                switch (action) {
                    case 0:
                        DataCleanManager.clearAllCache(SettingActivity.this);
                        // Measures again, so the label shows what remains after clearing rather
                        // than a fixed zero.
                        getCacheSize();
                        break;
                    case 1:
                        // Closed in onComplete when the logout request finishes.
                        showLoadingDialog();
                        presenter.logout();
                        break;
                }
            }
        });
        tipDialog.show();
    }

    @Override
    public void loginSuccess(LoginBean bean) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
        closeLoadingDialog();
    }
}
