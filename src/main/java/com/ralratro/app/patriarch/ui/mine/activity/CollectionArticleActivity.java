/*
 * Lists the student's collected articles, lets the user remove one and opens an article in
 * WebViewActivity. init registers with EventBus, builds the adapter and asks MinePresenter for the
 * collection; the presenter answers through getMyCollection, which replaces the adapter's
 * contents. A cancel tap records the row index in cancelIndex before calling cancelCollect, and
 * cancelCollectSuccess removes that row. A "REFRESH_MY_COLLECT_ARTICLE" string posted on the
 * default bus reloads the list. The remaining IMineView callbacks, onError included, are empty.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.CollectionArticleBean;
import com.ralratro.app.patriarch.bean.PersonalInfoBean;
import com.ralratro.app.patriarch.bean.UploadBean;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.CollectionArticleAdapter;
import com.ralratro.app.patriarch.ui.home.activity.WebViewActivity;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.MinePresenter;
import com.ralratro.app.patriarch.ui.mine.view.IMineView;
import com.ralratro.app.patriarch.utils.WebViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 收藏的文章
 * </p>
 */
public class CollectionArticleActivity extends BaseActivity<MineModel, IMineView, MinePresenter> implements IMineView {

    private CollectionArticleAdapter collectionArticleAdapter;
    /**
     * Row index of the last cancel tap, read by cancelCollectSuccess; -1 until a cancel has been
     * tapped.
     */
    private int cancelIndex = -1;

    public static void open(Context context) {
        context.startActivity(new Intent(context, CollectionArticleActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_article;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in init; unregistering before super.onDestroy stops refresh
        // events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCollection(String msg) {
        // Every String posted on the default bus reaches this method; any other message is
        // ignored.
        if ("REFRESH_MY_COLLECT_ARTICLE".equals(msg)) {
            presenter.getMyCollection(Constants.SCHOOLTYPE, Constants.STUID);
        }
    }

    @Override
    protected void init() {
        // Registering here lets a refresh posted from another screen while this one is open reload
        // the list.
        EventBus.getDefault().register(this);
        setMidTitle("收藏文章");
        BaseQuickRecyclerView collectRv = findViewById(R.id.rv_collection_article);
        collectRv.setEmptyView(findViewById(R.id.ev_collection_article_empty));
        collectionArticleAdapter = new CollectionArticleAdapter();
        collectRv.setAdapter(collectionArticleAdapter);
        presenter.getMyCollection(Constants.SCHOOLTYPE, Constants.STUID);
        //取消收藏
        collectionArticleAdapter.setOnCancelCollectClickListener(new CollectionArticleAdapter.OnCancelCollectClickListener() {
            @Override
            public void onCancelCollect(int id, int index) {
                // The cancel reply carries no item, so the index is stored for
                // cancelCollectSuccess to know which row to remove.
                cancelIndex = index;
                presenter.cancelCollect(Constants.SCHOOLTYPE, Constants.STUID, id);
            }
        });
        //文章详情
        collectionArticleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CollectionArticleBean.DataBean>() {
            @Override
            public void onItemClick(View view, CollectionArticleBean.DataBean dataBean, int position) {
                // The article opens from data already in the list: its id, author details, date,
                // title and content are passed with WebViewUtils.LOADTYPE_DATA.
                WebViewActivity.open(CollectionArticleActivity.this, dataBean.getAid(), dataBean.getAuthor_avator(), dataBean.getAuthor(), dataBean.getCreate_at(), true, dataBean.getTitle(), dataBean.getContent(), true,
                        WebViewUtils.LOADTYPE_DATA);
            }
        });
    }

    @Override
    public IMineView createView() {
        return this;
    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {

    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {

    }

    @Override
    public void getPersonalInfo(PersonalInfoBean personalInfoBean) {
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getMyCollection(CollectionArticleBean collectionArticleBean) {
        // Clearing first makes every reply, including one triggered by an EventBus refresh,
        // replace the list instead of appending to it.
        collectionArticleAdapter.clear();
        collectionArticleAdapter.update(collectionArticleBean.getData());
    }

    @Override
    public void cancelCollectSuccess() {
        // Removes the row recorded at tap time, so the list updates without being reloaded.
        collectionArticleAdapter.remove(cancelIndex);
        ToastUtils.show("取消成功");
    }

    @Override
    public void modifyPersonalSexSuccess() {
    }

    @Override
    public void modifyHeaderImgSuccess() {

    }
}
