/*
 * Shows a screening guide. init() builds an empty video list, asks ParentChildInteractionPresenter
 * for guideline data, and fills in the child's age and the video list when the presenter calls
 * getScreenGuideline(...) back. Tapping a video opens InteractionDetailsActivity with that video's
 * fields, and a separate image opens SymptomScreenerActivity. Of the view callbacks this class
 * implements, only getScreenGuideline(...) and createView() have bodies; the others are empty.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.InteractionBean;
import com.ralratro.app.patriarch.bean.InteractionTypeBean;
import com.ralratro.app.patriarch.bean.ScreenGuidelineBean;
import com.ralratro.app.patriarch.ui.adapter.ScreenGuidelineVideoAdapter;
import com.ralratro.app.patriarch.ui.home.model.ParentChildInteractionModel;
import com.ralratro.app.patriarch.ui.home.presenter.ParentChildInteractionPresenter;
import com.ralratro.app.patriarch.ui.home.view.IParentChildInteractionView;

/**
 * 发现界面 -> 筛查指南
 **/
public class ScreenGuidelineActivity  extends BaseActivity<ParentChildInteractionModel,IParentChildInteractionView, ParentChildInteractionPresenter> implements IParentChildInteractionView {
    public static void open(Context mContext){
        Intent intent = new Intent(mContext,ScreenGuidelineActivity.class);
        mContext.startActivity(intent);
    }
    /**
     * Created in init() before the request is made, because the getScreenGuideline(...) callback
     * writes into it.
     */
    private ScreenGuidelineVideoAdapter videoAdapter;
    @Override
    protected int setStatusBarDrawable() {
        return R.drawable.title_bg_main_1fa62b;
    }
    @Override
    protected void init() {
        setMidTitle(R.string.home_menu_screen_guideline);
        BaseQuickRecyclerView audioBqrv = findViewById(R.id.rv_screen_guideline_audio);
        videoAdapter = new ScreenGuidelineVideoAdapter();
        // The adapter starts empty; rows appear only once update(...) is called from the callback.
        audioBqrv.setAdapter(videoAdapter);

        // The reply comes back through getScreenGuideline(ScreenGuidelineBean) in this class,
        // since createView() returns this activity as the view.
        presenter.getScreenGuideline();

        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ScreenGuidelineBean.DataBean.VideoListBean>() {
            @Override
            public void onItemClick(View view, ScreenGuidelineBean.DataBean.VideoListBean item, int position) {
                // Passes the title, image, video URL and description of the tapped item; the
                // trailing 0 is passed on unchanged.
                InteractionDetailsActivity.open(mContext,item.getTitle(),item.getImage(),item.getVideoUrl(),item.getDescribe(),0);
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.iv_screen_guideline_click_there), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到症状筛查器
                SymptomScreenerActivity.open(mContext);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_guideline;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public IParentChildInteractionView createView() {
        // Returning this routes the presenter's results into the callbacks below.
        return this;
    }

    @Override
    public void getParentChildInteractionType(InteractionTypeBean interactionTypeBean) {

    }

    @Override
    public void getInteraction(InteractionBean interactionBean) {

    }

    @Override
    public void recordSuccess() {

    }

    @Override
    public void getScreenGuideline(ScreenGuidelineBean screenGuidelineBean) {
        // 设置月龄
        setText(R.id.tv_screen_guideline_age_year,String.valueOf(screenGuidelineBean.getData().getStudentAge().getYear()));
        // Year, month and day come from the same studentAge object, and each goes into its own
        // TextView as a plain number.
        setText(R.id.tv_screen_guideline_age_month,String.valueOf(screenGuidelineBean.getData().getStudentAge().getMonth()));
        setText(R.id.tv_screen_guideline_age_day,String.valueOf(screenGuidelineBean.getData().getStudentAge().getDay()));
        // 设置视频列表
        videoAdapter.update(screenGuidelineBean.getData().getVideoList());
    }
    /**
     * Finds the TextView by id on each call instead of caching it, so the id must exist in the
     * current layout.
     */
    private void setText(int id,String text){
        TextView textView = findViewById(id);
        textView.setText(text);
    }
}
