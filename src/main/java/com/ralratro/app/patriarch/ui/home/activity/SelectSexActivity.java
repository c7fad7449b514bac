/*
 * Asks the user to pick the child's sex and passes the choice on to InputBabyInfoActivity. The
 * title bar's left image is hidden, and both choice rows share this activity's onClick(...), which
 * maps the tapped row to a number.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;

/**
 * 选择宝宝性别
 **/
public class SelectSexActivity extends BaseActivity implements View.OnClickListener{
    public static void open(Context mContext){
        mContext.startActivity(new Intent(mContext,SelectSexActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_sex;
    }

    @Override
    protected int setStatusBarBgStyle() {
        return 1;
    }

    @Override
    public IView createView() {
        return null;
    }

    @Override
    protected void init() {
        setMidTitleColor(AppUtils.getIdColor(R.color.color333333));
        setMidTitle("请选择宝宝性别");
        hideLeftImg();
        ViewUtils.setOnClickListener(findViewById(R.id.ll_select_sex_boy),this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_select_sex_girl),this);
    }

    @Override
    public void onClick(View v) {
        // The boy row gives 1 and the girl row gives 2; a click from any other view keeps 0 and
        // still opens the next screen.
        int sex = 0;
        switch (v.getId()){
            case R.id.ll_select_sex_boy:
                sex = 1;
                break;
            case R.id.ll_select_sex_girl:
                sex = 2;
                break;
        }
        // This screen is not finished here, so it stays on the back stack under
        // InputBabyInfoActivity.
        InputBabyInfoActivity.open(mContext,sex);
    }
}
