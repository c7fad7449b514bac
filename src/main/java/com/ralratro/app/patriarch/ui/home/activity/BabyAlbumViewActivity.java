/*
 * Shows the class photo albums as a list and opens the detail screen for an album when one is
 * tapped. init builds the empty-state view and the adapter, then asks the presenter for albums
 * using the school and class IDs from Constants. The result returns through getBabyAlbum, which
 * fills the adapter and chooses between the list and the empty view. A failed request shows the
 * empty view.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.BabyAlbumBean;
import com.ralratro.app.patriarch.bean.BabyAlbumDetailsBean;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.BabyAlbumPresenter;
import com.ralratro.app.patriarch.ui.home.view.IBabyAlbumView;

/**
 * 班级相册
 */
public class BabyAlbumViewActivity extends BaseActivity<HomeModel, IBabyAlbumView, BabyAlbumPresenter> implements IBabyAlbumView {
    private BabyAlbumAdapter albumAdapter;
    private View emptyView;

    public static void open(Context context) {
        context.startActivity(new Intent(context, BabyAlbumViewActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_album;
    }

    @Override
    public IBabyAlbumView createView() {
        return this;
    }

    @Override
    protected void init() {
        // Sets the screen title and the empty-state message. Starts with the list visible and the
        // empty view hidden until the request finishes.
        setMidTitle("班级相册");
        //无数据
        emptyView = findViewById(R.id.ll_empty);
        ImageView emptyIv = emptyView.findViewById(R.id.iv_empty);
        GlideUtils.loadWithActivity(R.drawable.baby_album_empty, this, emptyIv);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("您还没有相关图片哦");
        //相册列表
        BaseQuickRecyclerView recyclerView = findViewById(R.id.rv_baby_album_picture);
        albumAdapter = new BabyAlbumAdapter();
        recyclerView.setAdapter(albumAdapter);
        swapEmpty(false);
        //相册详情
        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<BabyAlbumBean.DataBean>() {
            @Override
            public void onItemClick(View view, BabyAlbumBean.DataBean item, int position) {
                // Passes the album's photo_date, which the detail screen uses both as its title
                // and, reformatted, as its query date.
                BabyAlbumViewDetailsActivity.open(BabyAlbumViewActivity.this, item.getPhoto_date());
            }
        });
        initData();
    }

    /**
     * Exactly one of the empty view and the album list is visible at a time.
     */
    private void swapEmpty(boolean empty) {
        BaseQuickRecyclerView recyclerView = findViewById(R.id.rv_baby_album_picture);
        ViewUtils.setVisible(emptyView, empty);
        ViewUtils.setVisible(recyclerView, !empty);
    }

    private void initData() {
        int school = Constants.SCHOOLTYPE;
        int classId = Constants.STUID;
        // Makes no request if either ID is -1, so the screen keeps its starting state with the
        // list showing and the empty view hidden.
        if (school != -1 && classId != -1) {
            presenter.getBabyAlbum(school, classId);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        swapEmpty(true);
    }

    @Override
    public void getBabyAlbum(BabyAlbumBean response) {
        // A null response, null data or an empty list all show the empty view; otherwise the
        // adapter gets the data and the list is shown.
        if (response != null && response.getData() != null && response.getData().size() != 0) {
            albumAdapter.update(response.getData());
            swapEmpty(false);
        } else {
            swapEmpty(true);
        }
    }

    @Override
    public void getBabyAlbumDetails(BabyAlbumDetailsBean response) {

    }

    private class BabyAlbumAdapter extends BaseQuickAdapter<BabyAlbumBean.DataBean> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_baby_album;
        }

        @Override
        protected void convert(BaseQuickViewHolder holder, BabyAlbumBean.DataBean item, int position) {
            ImageView imageView = holder.getView(R.id.iv_adapter_baby_album);
            GlideUtils.loadWithActivity(item.getUrl(), BabyAlbumViewActivity.this, imageView);
            holder.setText(R.id.tv_adapter_baby_album_time, item.getPhoto_date());
            // Shows the album's photo count as a number followed by the 张 suffix.
            holder.setText(R.id.tv_adapter_baby_album_count, String.format("%d张", item.getTotal()));
        }
    }
}
