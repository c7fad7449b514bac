/*
 * Shows a month of check-in records. init() finds the SignDate widget and asks SignInPresenter for
 * that month's data. The presenter's reply arrives in signDateInfo(...), which hands the list to
 * the widget.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.SignDateBean;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.SignInPresenter;
import com.ralratro.app.patriarch.ui.home.view.ISignIn;
import com.ralratro.app.patriarch.widget.SignDate;

/**
 * 首页 -> 签到打卡
 **/
public class SignInActivity extends BaseActivity<HomeModel,ISignIn,SignInPresenter> implements ISignIn{
    public static void open(Context mContext){
        mContext.startActivity(new Intent(mContext, SignInActivity.class));
    }

    /**
     * Assigned in init() before the request, because both the month used for the request and the
     * signDateInfo(...) callback come from this widget.
     */
    private SignDate signDateInfoLl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.home_menu_sign_in);
        signDateInfoLl = findViewById(R.id.ll_sign_date_info);

        // The month is the widget's current time reduced to year and month by
        // DateUtils.convertToYYYYMM; the student id and school type come from Constants.
        presenter.getSignInDateInfo(DateUtils.convertToYYYYMM(signDateInfoLl.getCurrentTime()),Constants.STUID,Constants.SCHOOLTYPE);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public ISignIn createView() {
        return this;
    }

    @Override
    public void signDateInfo(SignDateBean signDateBean) {
        signDateInfoLl.setSignDateBeanList(signDateBean.getData());
    }
}
