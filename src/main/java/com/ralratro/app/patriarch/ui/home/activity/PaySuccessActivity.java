/*
 * Shows the outcome of a payment. open(...) puts the amount and a success flag into the Intent,
 * and init() reads them back to choose the title, icon and label, and whether the paid amount is
 * shown. On success the price line is filled in and visible; on failure it is hidden. Each button
 * closes this screen after it acts: one posts a BackHomePageEvent on the default EventBus, the
 * other opens OrderActivity.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.StringUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.event.BackHomePageEvent;
import com.ralratro.app.patriarch.ui.mine.activity.OrderActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功/失败界面
 **/
public class PaySuccessActivity extends BaseActivity {
    /**
     * 打开此界面：支付成功
     * @param mContext
     * @param price
     */
    public static void open(Context mContext,double price){
        // The one-argument form always reports success, so a caller reporting a failed payment
        // must use the three-argument form with false.
        open(mContext,price,true);
    }
    /**
     * 打开此界面：支付成功/失败
     * @param mContext
     * @param price 金额
     * @param isSuccess true 支付成功
     */
    public static void open(Context mContext,double price,boolean isSuccess){
        Intent intent = new Intent(mContext,PaySuccessActivity.class);
        // The keys "price" and "isSuccess" must match the ones read in init().
        intent.putExtra("price",price);
        intent.putExtra("isSuccess",isSuccess);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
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
        // Defaults to true, so an Intent without this extra is shown as a successful payment.
        boolean isSuccess = getIntent().getBooleanExtra("isSuccess", true);
        ImageView tipImg = findViewById(R.id.iv_pay_success_tip);
        TextView tipTv = findViewById(R.id.tv_pay_success_tip);
        TextView priceTv = findViewById(R.id.tv_pay_success_price);
        if (isSuccess) {
            setMidTitle("支付成功");
            GlideUtils.loadWithActivity(R.drawable.pay_success,this,tipImg);
            tipTv.setText("支付成功");
            // A missing "price" extra falls back to 0 before it is formatted to two decimals into
            // the actually_paid string.
            priceTv.setText(AppUtils.getIdString(R.string.actually_paid, StringUtils.doubleSave2Decimal(getIntent().getDoubleExtra("price",0))));
            priceTv.setVisibility(View.VISIBLE);
        } else {
            setMidTitle("支付失败");
            GlideUtils.loadWithActivity(R.drawable.pay_fail,this,tipImg);
            tipTv.setText("支付失败");
            // INVISIBLE rather than GONE keeps the price line's space in the layout, so the rest
            // of the screen does not shift between the two outcomes.
            priceTv.setVisibility(View.INVISIBLE);
        }

        ViewUtils.setOnClickListener(findViewById(R.id.tv_pay_success_back_home_page), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The event goes to whatever subscribers are registered on the default bus; this
               // screen only posts it and then closes itself.
               EventBus.getDefault().post(new BackHomePageEvent());
               finish();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_pay_success_check_order), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               OrderActivity.open(PaySuccessActivity.this,0);
               finish();
            }
        });
    }
}
