/*
 * Second level of the symptom screener. It reads an id and a title from its Intent, requests that
 * id's entries through SymptomScreenerPresenter, and lists them with a ScreenAdapter set to its
 * child view type. Tapping an entry opens SymptomScreenerDetailsActivity with that entry's id and
 * name. The flow matches SymptomScreenerActivity and differs in the item layout, the status bar
 * drawable and the screen a tap leads to.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ScreenBean;
import com.ralratro.app.patriarch.ui.adapter.ScreenAdapter;
import com.ralratro.app.patriarch.ui.home.model.SymptomScreenerModel;
import com.ralratro.app.patriarch.ui.home.presenter.SymptomScreenerPresenter;
import com.ralratro.app.patriarch.ui.home.view.ISymptomScreenerView;

/**
 * 症状筛查器 -> 儿童筛查
 **/
public class SymptomScreenerChildActivity extends BaseActivity<SymptomScreenerModel,ISymptomScreenerView,SymptomScreenerPresenter> implements ISymptomScreenerView{
    public static void open(Context mContext,int id,String title){
        Intent intent =new Intent(mContext,SymptomScreenerChildActivity.class);
        // The keys "id" and "title" must match the reads in init().
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_symptom_screener_child;
    }

    private ScreenAdapter screenAdapter;
    @Override
    protected void init() {
        // A missing "title" extra gives null, which is passed to setMidTitle(...) as it is.
        setMidTitle(getIntent().getStringExtra("title"));

        screenAdapter = new ScreenAdapter();
        // VIEWTYPE_CHILD switches this list to a different item layout. The top-level screen keeps the
        // adapter's default.
        screenAdapter.setViewType(ScreenAdapter.VIEWTYPE_CHILD);
        BaseQuickRecyclerView recyclerView = findViewById(R.id.rv_symptom_screeer_child);
        recyclerView.setAdapter(screenAdapter);

        // Without an "id" extra this falls back to 0, the same id the top-level screen requests,
        // so the list would show the top-level categories.
        presenter.getScreen(getIntent().getIntExtra("id",0));

        screenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ScreenBean.DataBean>() {
            @Override
            public void onItemClick(View view, ScreenBean.DataBean item, int position) {
                // The tapped entry's id and name become the "id" and "title" extras of the details
                // screen.
                SymptomScreenerDetailsActivity.open(mContext,item.getId(),item.getCategoryName());
            }
        });
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public ISymptomScreenerView createView() {
        return this;
    }

    @Override
    public void getScreen(ScreenBean screenBean) {
        // Runs when the presenter answers the request made in init().
        screenAdapter.update(screenBean.getData());
    }

    @Override
    public void getScreenDetails(String url) {

    }

    @Override
    protected int setStatusBarDrawable() {
        return R.drawable.title_bg_main_1fa62b;
    }
}
