/*
 * Edits a name. The screen is started for a result with the current name. The 完成 button in the
 * title bar sends the new name, with the stored access token, to the presenter. On
 * modifyNameSuccess the new name goes back to the caller under "name" with RESULT_OK. 完成 starts
 * disabled, and the text-change listener enables or disables it as the field becomes non-empty or
 * empty. 取消 finishes without setting a result.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.ModifyNamePresenter;
import com.ralratro.app.patriarch.ui.mine.view.IModifyNameView;

/**
 * Title: Patriarch-Android
 * <p>
 * Description: ModifyNameActivity 修改姓名
 * <p>
 */
public class ModifyNameActivity extends BaseActivity<MineModel, IModifyNameView, ModifyNamePresenter> implements IModifyNameView {
    private ClearEditText nameEt;
    /**
     * Request code used by open; callers match it in onActivityResult to read the returned name.
     */
    public static final int REQUEST_NAME = 0x110;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_name;
    }

    @Override
    protected void init() {
        nameEt = findViewById(R.id.et_name);
        // A null or empty name leaves the field blank.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            nameEt.setText(name);
        }
        setMidTitle("姓名");
        setLeftText("取消");
        setRightText("完成");
        setRightTextBg(R.drawable.shape_dp1_3cffffff);
        setRightTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        // Disabled at start. The text listener is registered after the prefill above, so a
        // prefilled name leaves the button disabled until the text is edited.
        setRightTextClickEnable(false);
        setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEt.getText().toString();
                // Second guard: an empty name shows a toast instead of calling the presenter.
                if (!TextUtils.isEmpty(name)) {
                    presenter.modifyName(SpUtils.getInstance().getString("access_token", ""), name);
                } else {
                    ToastUtils.show(R.string.input_child_name);
                }
            }
        });
        showRightText(true);
        nameEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    setRightTextBg(R.drawable.shape_dp1_108ee9);
                    setRightTextClickEnable(true);
                } else {
                    setRightTextBg(R.drawable.shape_dp1_3cffffff);
                    setRightTextClickEnable(false);
                }
            }
        });
    }

    /**
     * Bounded to BaseActivity because startActivityForResult needs an activity, not a plain
     * Context.
     */
    public static <T extends BaseActivity> void open(T context, String name) {
        Intent intent = new Intent(context, ModifyNameActivity.class);
        intent.putExtra("name", name);
        context.startActivityForResult(intent, REQUEST_NAME);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void modifyNameSuccess() {
        ToastUtils.show("修改成功");
        Intent intent = new Intent();
        // Reads the field again at success time, so the caller gets whatever the field holds at
        // that moment.
        intent.putExtra("name",nameEt.getText().toString());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public IModifyNameView createView() {
        return this;
    }
}
