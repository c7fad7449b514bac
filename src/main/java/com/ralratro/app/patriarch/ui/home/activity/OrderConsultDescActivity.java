/*
 * Collects a consultation question of up to 100 characters and an illness description of up to
 * 200, and hands both back to the activity that opened it. open() starts this screen for a result
 * with request code ACTION_INPUT_DESC and passes any earlier text as extras. init() fills the
 * fields from those extras and adds text watchers that keep the title-bar submit button enabled
 * only while both fields hold text. Submitting returns both strings under the same "question" and
 * "illness" keys with RESULT_OK, so the caller has to match that request code and those keys.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.patriarch.R;

public class OrderConsultDescActivity extends BaseActivity {
    private EditText questionEt;
    private TextView questionCountTv;
    private EditText illnessEt;
    private TextView illnessCountTv;

    /**
     * Request code that the caller compares in onActivityResult, so it must differ from any other
     * request code that caller uses.
     */
    public final static int ACTION_INPUT_DESC = 0x111;
    /**
     * Bounded to BaseActivity so the result comes back to an activity's onActivityResult. Null or
     * empty strings are still put as extras, and init's isEmpty checks then skip them.
     */
    public static <T extends BaseActivity> void open(T activity, String question, String illness) {
        Intent intent = new Intent(activity, OrderConsultDescActivity.class);
        intent.putExtra("question", question);
        intent.putExtra("illness", illness);
        activity.startActivityForResult(intent, ACTION_INPUT_DESC);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_consult_desc;
    }

    @Override
    protected void init() {
        setMidTitleColor(AppUtils.getIdColor(R.color.color333333));
        setMidTitle("咨询描述");
        setRightText("提交");
        // Starts disabled; the watchers below re-evaluate the button on every edit, including the
        // setText calls that prefill the fields.
        setSubmitDisable();
        showRightText(true);
        questionEt = findViewById(R.id.et_order_consult_desc_question);
        // The length cap of 100 matches the "/100" counter text set in this field's watcher.
        questionEt.setFilters(new InputFilter[] {EditTextUtils.getLengthFilter(100),EditTextUtils.getEmojiFilter("暂不支持表情")});
        questionCountTv = findViewById(R.id.tv_order_consult_desc_question_count);
        illnessEt = findViewById(R.id.et_order_consult_desc_describe_illness);
        illnessEt.setFilters(new InputFilter[] {EditTextUtils.getLengthFilter(200),EditTextUtils.getEmojiFilter("暂不支持表情")});
        illnessCountTv = findViewById(R.id.tv_order_consult_desc_describe_illness_count);

        questionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher combines its own new text with the other field's current text, so
                // the button state is right whichever field changed last. For example, question
                // "a" with an empty illness field stays disabled.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(illnessEt.getText())) {
                    setSubmitEnable();
                } else {
                    setSubmitDisable();
                }
                // s is the whole current text, not just the changed part, so typing a 12th
                // character shows "12/100".
                questionCountTv.setText(String.format("%d/100", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        illnessEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(questionEt.getText())) {
                    setSubmitEnable();
                } else {
                    setSubmitDisable();
                }
                illnessCountTv.setText(String.format("%d/200", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Prefill runs after the watchers are attached, so setText fires onTextChanged and updates
        // both counters and the submit state. In the reverse order the counters would keep their
        // layout text and the button would stay disabled even with both fields filled.
        String question = getIntent().getStringExtra("question");
        if (!TextUtils.isEmpty(question)) {
            questionEt.setText(question);
        }
        String illness = getIntent().getStringExtra("illness");
        if (!TextUtils.isEmpty(illness)) {
            illnessEt.setText(illness);
        }
        // Returns the current text of both fields under the keys the caller reads, and finish()
        // then delivers that result.
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("question", questionEt.getText().toString());
                intent.putExtra("illness", illnessEt.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public IView createView() {
        // This screen has no presenter view, so it returns null.
        return null;
    }

    @Override
    protected int setStatusBarBgStyle() {
        return 1;
    }

    /**
     * Grey text on a light background with clicks turned off; setSubmitEnable below restores the
     * active look and clicks.
     */
    private void setSubmitDisable() {
        setRightTextColor(AppUtils.getIdColor(R.color.colorCCCCCC));
        setRightTextBg(R.drawable.shape_dp1_f6f6f6);
        setRightTextClickEnable(false);
    }

    private void setSubmitEnable() {
        setRightTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setRightTextBg(R.drawable.shape_dp1_108ee9);
        setRightTextClickEnable(true);
    }
}
