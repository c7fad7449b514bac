/*
 * Lists earlier milestone submissions and opens the result page for the one tapped. init attaches
 * the adapter and asks the presenter for the history, and the presenter answers through
 * getMilestoneHistory, which fills the adapter. It implements the shared milestone view interface,
 * so the callbacks for questions, indicators and submission are left empty.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.DevelopIndicatorsMonthBean;
import com.ralratro.app.patriarch.bean.MilestoneBean;
import com.ralratro.app.patriarch.bean.MilestoneHistoryBean;
import com.ralratro.app.patriarch.ui.adapter.MilestoneHistoryAdapter;
import com.ralratro.app.patriarch.ui.home.model.MilestoneModel;
import com.ralratro.app.patriarch.ui.home.presenter.MilestonePresenter;
import com.ralratro.app.patriarch.ui.home.view.IMilestoneView;

public class MilestoneHistoryActivity extends BaseActivity<MilestoneModel, IMilestoneView, MilestonePresenter> implements IMilestoneView {

    private MilestoneHistoryAdapter milestoneHistoryAdapter;

    public static void open(Context context, int expertType) {
        Intent intent = new Intent(context, MilestoneHistoryActivity.class);
        intent.putExtra("expertType", expertType);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarDrawable() {
        // expertType 0 or a missing extra gives blue, any other value green, matching the result
        // page.
        return getIntent().getIntExtra("expertType", 0) == 0 ? R.drawable.title_bg_main_0267cf : R.drawable.title_bg_main_1fa62b;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.milestone_history);
        BaseQuickRecyclerView historyRv = findViewById(R.id.rv_guidance_files);
        milestoneHistoryAdapter = new MilestoneHistoryAdapter();
        historyRv.setAdapter(milestoneHistoryAdapter);
        milestoneHistoryAdapter.setOnHistoryClickListener(new MilestoneHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onClick(MilestoneHistoryBean.DataBean.ListBean bean) {
                // The result page opens with the expertType this screen was opened with.
                MilestoneAnswerResultActivity.open(mContext, getIntent().getIntExtra("expertType", 0), bean.getSummaryId());
            }
        });
        // The request starts only after the adapter is attached, so the callback always has an
        // adapter to fill.
        presenter.getMilestoneHistory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guidance_file;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getMilestone(MilestoneBean bean) {

    }

    @Override
    public void getDevelopIndicatorsMonth(DevelopIndicatorsMonthBean bean) {

    }

    @Override
    public void getDevelopIndicatorsWithMonth(String content) {

    }

    @Override
    public void submitSuccess(int summaryId) {

    }

    @Override
    public void getMilestoneHistory(MilestoneHistoryBean bean) {
        // Replaces the list contents with the data from the response.
        milestoneHistoryAdapter.update(bean.getData());
    }

    @Override
    public IMilestoneView createView() {
        return this;
    }
}
