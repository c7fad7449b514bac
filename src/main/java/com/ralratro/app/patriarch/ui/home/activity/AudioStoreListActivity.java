/*
 * Shows one audio category. The title, image and HTML description arrive as intent extras written
 * by open, and the audio list for the category id is fetched through the presenter. getInteraction
 * keeps a copy of the returned items in audioList and fills the adapter with them. Tapping an item
 * first asks the presenter to record a watch for that item's category and id, then opens
 * AudioStorePlayActivity with the whole list and the tapped position.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.InteractionBean;
import com.ralratro.app.patriarch.bean.InteractionTypeBean;
import com.ralratro.app.patriarch.bean.ScreenGuidelineBean;
import com.ralratro.app.patriarch.ui.adapter.AudioListAdapter;
import com.ralratro.app.patriarch.ui.home.model.ParentChildInteractionModel;
import com.ralratro.app.patriarch.ui.home.presenter.ParentChildInteractionPresenter;
import com.ralratro.app.patriarch.ui.home.view.IParentChildInteractionView;

import java.util.ArrayList;

public class AudioStoreListActivity extends BaseActivity<ParentChildInteractionModel,
        IParentChildInteractionView, ParentChildInteractionPresenter>
        implements IParentChildInteractionView {

    private AudioListAdapter audioListAdapter;

    private ArrayList<InteractionBean.DataBean> audioList;

    /**
     * The extra keys written here must match the keys read in init; the category parameter is
     * stored under "categoryId".
     */
    public static void open(Context context, String title, int category, String icon, String intro) {
        Intent intent = new Intent(context, AudioStoreListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("categoryId", category);
        intent.putExtra("thumb", icon);
        intent.putExtra("intro", intro);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_store_list;
    }

    @Override
    protected void init() {
        setMidTitle(getIntent().getStringExtra("title"));

        ImageView ivThumb = findViewById(R.id.iv_audio_store_list_thumb);
        // The thumbnail loads tied to this activity, with the video placeholder as its default
        // image.
        GlideUtils.loadWithActivity(getIntent().getStringExtra("thumb"), this, R.drawable.default_video, ivThumb);

        TextView tvSignificance = findViewById(R.id.tv_audio_store_list_significance);
        // The description is parsed as HTML so its markup is rendered and not shown as raw text.
        tvSignificance.setText(Html.fromHtml(getIntent().getStringExtra("intro")));

        BaseQuickRecyclerView baseQuickRecyclerView = findViewById(R.id.rv_audio_store_list_audio_list);
        audioListAdapter = new AudioListAdapter();
        baseQuickRecyclerView.setAdapter(audioListAdapter);

        // If the categoryId extra is missing, -1 is sent to the presenter.
        presenter.getInteraction(getIntent().getIntExtra("categoryId", -1));

        audioListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<InteractionBean.DataBean>() {
            @Override
            public void onItemClick(View view, InteractionBean.DataBean item, int position) {
                // The watch is recorded before the play screen opens, using the tapped item's
                // category id and item id.
                presenter.recordWatch(item.getCategoryId(), item.getId());
                // audioList comes from the latest getInteraction, the same response given to the
                // adapter, so the tapped position indexes the same item in both.
                AudioStorePlayActivity.open(mContext, audioList, position);
            }
        });
    }

    @Override
    public IParentChildInteractionView createView() {
        return this;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void getParentChildInteractionType(InteractionTypeBean bean) {
    }

    @Override
    public void getScreenGuideline(ScreenGuidelineBean bean) {
    }

    @Override
    public void getInteraction(InteractionBean bean) {
        // A new ArrayList is built from the response so the play screen gets an ArrayList holding
        // the same items that the adapter shows.
        audioList = new ArrayList<>(bean.getData());
        audioListAdapter.update(bean.getData());
    }

    @Override
    public void recordSuccess() {
    }
}
