/*
 * Shows the phone number saved under the "PHONE" key in SpUtils and opens ModifyPhoneActivity when
 * the modify control is tapped. The number is read once in init, and nothing here refreshes it
 * afterwards.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;

public class BindPhoneActivity extends BaseActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, BindPhoneActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void init() {
        setMidTitle("绑定手机号");
        TextView phoneNumber = findViewById(R.id.tv_bind_phone);
        // Shows an empty string when no number has been saved.
        phoneNumber.setText(SpUtils.getInstance().getString("PHONE", ""));
        ViewUtils.setOnClickListener(findViewById(R.id.tv_bind_phone_modify), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPhoneActivity.open(BindPhoneActivity.this);
            }
        });
    }

    @Override
    public IView createView() {
        // No view object is supplied, since this screen receives no presenter results.
        return null;
    }
}
