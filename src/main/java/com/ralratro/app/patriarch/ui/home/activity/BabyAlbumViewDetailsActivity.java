/*
 * Shows every photo in one class album and opens a full-screen viewer on tap. The album's date
 * string comes in through the intent and serves as the screen title. It is reformatted into the
 * query date sent to the presenter. getBabyAlbumDetails stores the returned list in detailsList
 * and hands it to the adapter. The click handler builds the image URL list for the viewer from
 * that same list, so a tapped position matches the same photo in the viewer.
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
import com.ralratro.app.common.widget.SquareImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.BabyAlbumBean;
import com.ralratro.app.patriarch.bean.BabyAlbumDetailsBean;
import com.ralratro.app.patriarch.dialog.ViewBigImgDialog;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.BabyAlbumPresenter;
import com.ralratro.app.patriarch.ui.home.view.IBabyAlbumView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册详情
 */
public class BabyAlbumViewDetailsActivity extends BaseActivity<HomeModel, IBabyAlbumView, BabyAlbumPresenter> implements IBabyAlbumView {
    private BabyAlbumAdapter albumAdapter;
    private BaseQuickRecyclerView detailsRv;
    private View emptyView;
    /**
     * Starts empty and is replaced with the latest response data. A tap on a photo reads its image
     * URLs from this list.
     */
    private List<BabyAlbumDetailsBean.DataBean> detailsList = new ArrayList<>();

    public static void open(Context context, String time) {
        Intent intent = new Intent(context, BabyAlbumViewDetailsActivity.class);
        // Read back under the "title" key as both the screen title and the source of the query
        // date.
        intent.putExtra("title", time);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_album_details;
    }

    @Override
    public IBabyAlbumView createView() {
        return this;
    }

    @Override
    protected void init() {
        setMidTitle(getIntent().getStringExtra("title"));
        detailsRv = findViewById(R.id.rv_baby_album_details);
        albumAdapter = new BabyAlbumAdapter();
        detailsRv.setAdapter(albumAdapter);
        emptyView = findViewById(R.id.ll_empty);
        ImageView emptyIv = emptyView.findViewById(R.id.iv_empty);
        GlideUtils.loadWithActivity(R.drawable.baby_album_empty, this, emptyIv);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("您还没有相关图片哦");
        // init ends by showing the empty view; getBabyAlbumDetails is the only place that switches
        // to the photo list.
        initData();
        swapEmpty(true);
        //相册详情
        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<BabyAlbumDetailsBean.DataBean>() {
            @Override
            public void onItemClick(View view, BabyAlbumDetailsBean.DataBean item, int position) {
                // Collects every image URL in list order, so the tapped position points to the
                // same photo in ViewBigImgDialog.
                ArrayList<String> list = new ArrayList<>();
                for (BabyAlbumDetailsBean.DataBean details : detailsList) {
                    list.add(details.getImage());
                }
                ViewBigImgDialog.createFactory(mContext, position, list, true).show();
            }
        });
    }

    private void swapEmpty(boolean empty) {
        ViewUtils.setVisible(emptyView, empty);
        ViewUtils.setVisible(detailsRv, !empty);
    }

    private void initData() {
        // Turns the title into a year-month query string by replacing the 年 character with a
        // hyphen and dropping the 月 character. For example, a title written as YYYY年M月 becomes
        // YYYY-M.
        String photosDate = getIntent().getStringExtra("title").replace("年", "-").replace("月", "");
        presenter.getbabyAlbumDetails(Constants.SCHOOLTYPE, Constants.STUID, photosDate);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Errors are ignored here, so after a failed request the empty view set in init stays on
     * screen.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getBabyAlbum(BabyAlbumBean response) {

    }

    @Override
    public void getBabyAlbumDetails(BabyAlbumDetailsBean response) {
        // Empty or null data shows the empty view. Otherwise the data is stored in detailsList for
        // the click handler, passed to the adapter, and the list is shown.
        if (response.getData() != null && response.getData().size() != 0) {
            detailsList = response.getData();
            albumAdapter.update(response.getData());
            swapEmpty(false);
        } else {
            swapEmpty(true);
        }
    }

    private class BabyAlbumAdapter extends BaseQuickAdapter<BabyAlbumDetailsBean.DataBean> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_baby_album_details;
        }

        @Override
        protected void convert(BaseQuickViewHolder holder, BabyAlbumDetailsBean.DataBean item, int position) {
            SquareImageView imageView = holder.getView(R.id.iv_adapter_baby_album_details);
            // SquareImageView from the common widget package, filled from the photo's image URL.
            GlideUtils.loadWithActivity(item.getImage(), BabyAlbumViewDetailsActivity.this, imageView);
        }
    }
}
