/*
 * Shows the comment list for one item. open() puts a mid and an expertType into the intent, and
 * both are read back later: the type picks the status-bar drawable, and init() sends both to the
 * presenter. The adapter is created and attached in init(), and each ExpertCommentBean passed to
 * getComment replaces its rows. Errors and completion are not acted on.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ExpertCommentBean;
import com.ralratro.app.patriarch.ui.adapter.ExpertCommentAdapter;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.presenter.ExpertCommentPresenter;
import com.ralratro.app.patriarch.ui.home.view.IExpertCommentView;

public class ExpertCommentActivity extends BaseActivity<ExpertModel, IExpertCommentView, ExpertCommentPresenter> implements IExpertCommentView {

    private ExpertCommentAdapter commentAdapter;

    /**
     * Both values travel as int extras under the keys "mid" and "expertType", which
     * setStatusBarDrawable and init read back, so the keys must stay in step.
     */
    public static void open(Context context, int mid, int expertType) {
        Intent intent = new Intent(context, ExpertCommentActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("expertType", expertType);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarDrawable() {
        // A missing extra reads as 0 and takes the else branch, as does every value other than 1.
        int expertType = getIntent().getIntExtra("expertType", 0);
        if (expertType == 1) {
            return R.drawable.title_bg_main_1fa62b;
        } else {
            return R.drawable.title_bg_main_0267cf;
        }
    }

    @Override
    protected void init() {
        setMidTitle(R.string.comment);
        BaseQuickRecyclerView rvExpertComment = findViewById(R.id.rv_expert_comment);
        // Kept in a field because getComment fills it later; init has to run before any getComment
        // call, since this is the only place the field is set.
        commentAdapter = new ExpertCommentAdapter();
        rvExpertComment.setAdapter(commentAdapter);
        int expertType = getIntent().getIntExtra("expertType", 0);
        // 未指定类型时按类型 2 查询
        if (expertType == 0) {
            expertType = 2;
        }
        // The type goes first and the mid second; a missing mid reaches the presenter as 0.
        presenter.getExpertComment(expertType, getIntent().getIntExtra("mid", 0));
    }

    @Override
    public void getComment(ExpertCommentBean commentBean) {
        // Replaces the adapter's contents with the bean's data list rather than appending to it.
        commentAdapter.update(commentBean.getData());
    }

    @Override
    public IExpertCommentView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expert_comment;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
