/*
 * Lists audio story categories by reusing the parent-child interaction layout and presenter: init
 * hides the type tab and asks the presenter for types with argument 3. The presenter answers
 * through getParentChildInteractionType, which puts the returned categories into the adapter.
 * Tapping a category opens AudioStoreListActivity with that category's name, id, image and
 * description. The interface's other callbacks are left empty here.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.InteractionBean;
import com.ralratro.app.patriarch.bean.InteractionTypeBean;
import com.ralratro.app.patriarch.bean.ScreenGuidelineBean;
import com.ralratro.app.patriarch.ui.adapter.AudioStoreAdapter;
import com.ralratro.app.patriarch.ui.home.model.ParentChildInteractionModel;
import com.ralratro.app.patriarch.ui.home.presenter.ParentChildInteractionPresenter;
import com.ralratro.app.patriarch.ui.home.view.IParentChildInteractionView;

public class AudioStoreActivity extends BaseActivity<ParentChildInteractionModel,
        IParentChildInteractionView, ParentChildInteractionPresenter>
        implements IParentChildInteractionView {

    private AudioStoreAdapter audioStoreAdapter;

    /**
     * Starts this screen with no extras, since init reads none.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, AudioStoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_child_interaction;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.home_menu_parent_audio_story);

        // The shared layout holds a type tab that this screen does not use, so it is hidden.
        ViewUtils.setVisible(findViewById(R.id.tab_parent_child_interaction_type), false);

        BaseQuickRecyclerView baseQuickRecyclerView = findViewById(R.id.rv_parent_child_interaction_container);
        audioStoreAdapter = new AudioStoreAdapter();
        baseQuickRecyclerView.setAdapter(audioStoreAdapter);
        // The empty view is registered on the recycler so it has something to show when the
        // category list is empty.
        baseQuickRecyclerView.setEmptyView(findViewById(R.id.etv_parent_child_interaction_empty));

        // The request is sent only after the adapter exists, because the response handler writes
        // into audioStoreAdapter.
        presenter.getParentChildInteractionType(3);

        audioStoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<InteractionTypeBean.DataBean>() {
            @Override
            public void onItemClick(View view, InteractionTypeBean.DataBean item, int position) {
                // Only these four values are handed to the next screen, which reads them back as
                // intent extras.
                AudioStoreListActivity.open(mContext, item.getCategoryName(), item.getId(), item.getImage(), item.getDescribe());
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

    /**
     * Errors are ignored, so this screen makes no change to what it shows when a request fails.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void getScreenGuideline(ScreenGuidelineBean bean) {
    }

    @Override
    public void getInteraction(InteractionBean bean) {
    }

    @Override
    public void getParentChildInteractionType(InteractionTypeBean bean) {
        audioStoreAdapter.update(bean.getData());
    }

    @Override
    public void recordSuccess() {
    }
}
