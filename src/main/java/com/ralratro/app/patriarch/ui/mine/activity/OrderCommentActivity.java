/*
 * Lets the user rate a finished order with stars plus a text comment and submit both through
 * OrderCommentPresenter. The title-bar submit button stays disabled and greyed until there is at
 * least one star and non-empty text. Both the text watcher and the rating listener re-evaluate
 * that rule, so the two checks must change together. The order identifiers arrive as intent extras
 * from open and are read again only at submit time. On success, a RefreshOrderEvent is posted so
 * the order list reloads, and the screen closes.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.widget.RatingBar;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.event.RefreshOrderEvent;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.OrderCommentPresenter;
import com.ralratro.app.patriarch.ui.mine.view.IOrderComment;

import org.greenrobot.eventbus.EventBus;

public class OrderCommentActivity extends BaseActivity<MineModel, IOrderComment, OrderCommentPresenter> implements IOrderComment {
    private RatingBar scoreRb;
    private TextView commentLengthTv;
    private EditText commentEt;
    private TextView scoreTv;

    /**
     * The three ints are stored as extras and passed unchanged to the presenter in submitComment.
     * A missing extra is read there as -1.
     */
    public static void open(Context context, int orderId, int orderType, int mid) {
        Intent intent = new Intent(context, OrderCommentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        intent.putExtra("mid", mid);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle("订单评价");
        setRightText("提交");
        setRightTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setRightTextBg(R.drawable.shape_dp1_3cffffff);
        // Submission starts disabled. Only the two listeners below can enable it.
        setRightTextClickEnable(false);
        showRightText(true);

        scoreRb = findViewById(R.id.rb_order_comment_score);
        scoreTv = findViewById(R.id.tv_order_comment_score);
        commentEt = findViewById(R.id.tv_order_comment_content);
        commentLengthTv = findViewById(R.id.tv_order_comment_content_length);
        // The counter shows characters remaining, not characters typed, so an empty box reads
        // 200/200.
        commentLengthTv.setText("200/200");

        // The length filter caps input at 200 characters, which keeps the remaining count from
        // going below 0.
        commentEt.setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(200)});
        commentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: after 35 characters the counter reads "165/200". The button is enabled
                // only if the rating bar also shows a non-zero star count.
                if (!TextUtils.isEmpty(s)) {
                    commentLengthTv.setText(String.format("%d/200", 200 - s.length()));
                    if (scoreRb.getStar() != 0f) {
                        setRightTextBg(R.drawable.shape_dp1_108ee9);
                        setRightTextClickEnable(true);
                    } else {
                        setRightTextBg(R.drawable.shape_dp1_3cffffff);
                        setRightTextClickEnable(false);
                    }
                } else {
                    setRightTextBg(R.drawable.shape_dp1_3cffffff);
                    setRightTextClickEnable(false);
                    commentLengthTv.setText("200/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        scoreRb.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Mirrors the text watcher's rule from the other side: a positive rating enables
                // submission only when the comment text is non-empty.
                if (!TextUtils.isEmpty(commentEt.getText()) && RatingCount > 0f) {
                    setRightTextBg(R.drawable.shape_dp1_108ee9);
                    setRightTextClickEnable(true);
                } else {
                    setRightTextBg(R.drawable.shape_dp1_3cffffff);
                    setRightTextClickEnable(false);
                }
                // Labels are matched by exact float equality. Every value other than exactly 1, 2,
                // 3 or 4 shows the very_good string.
                if (RatingCount == 1f) {
                    scoreTv.setText(AppUtils.getIdString(R.string.very_bad));
                } else if (RatingCount == 2f) {
                    scoreTv.setText(AppUtils.getIdString(R.string.bad));
                } else if (RatingCount == 3f) {
                    scoreTv.setText(AppUtils.getIdString(R.string.general));
                } else if (RatingCount == 4f) {
                    scoreTv.setText(AppUtils.getIdString(R.string.good));
                } else {
                    scoreTv.setText(AppUtils.getIdString(R.string.very_good));
                }
            }
        });

        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
    }

    private void submitComment() {
        // The dialog is closed only in onError or submitSuccess. onComplete leaves it alone.
        showLoadingDialog();
        // The star count is cast to int, which truncates a fractional rating, for example 4.5 to
        // 4.
        presenter.orderComment(
                getIntent().getIntExtra("orderId", -1),
                (int) scoreRb.getStar(),
                getIntent().getIntExtra("orderType", -1),
                getIntent().getIntExtra("mid", -1),
                commentEt.getText().toString());
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void submitSuccess() {
        // OrderActivity.refreshOrder subscribes to this event and reloads its visible and first
        // tabs.
        EventBus.getDefault().post(new RefreshOrderEvent());
        closeLoadingDialog();
        EventBus.getDefault().post(new RefreshOrderEvent());
        finish();
    }

    @Override
    public IOrderComment createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_comment;
    }
}
