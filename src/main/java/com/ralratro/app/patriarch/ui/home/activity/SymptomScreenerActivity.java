/*
 * Top level of the symptom screener. init() styles the title bar, asks SymptomScreenerPresenter
 * for categories with id 0, and shows the reply in a ScreenAdapter list. Tapping a category opens
 * SymptomScreenerChildActivity with that category's id and name, which repeats the same request
 * one level down. Only getScreen(...) is used here; getScreenDetails(...) is left empty.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ScreenBean;
import com.ralratro.app.patriarch.ui.adapter.ScreenAdapter;
import com.ralratro.app.patriarch.ui.home.model.SymptomScreenerModel;
import com.ralratro.app.patriarch.ui.home.presenter.SymptomScreenerPresenter;
import com.ralratro.app.patriarch.ui.home.view.ISymptomScreenerView;

/**
 * 症状筛查器
 **/
public class SymptomScreenerActivity extends BaseActivity<SymptomScreenerModel,ISymptomScreenerView,SymptomScreenerPresenter> implements ISymptomScreenerView{
    public static void open(Context mContext){
        mContext.startActivity(new Intent(mContext,SymptomScreenerActivity.class));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_symptom_screener;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected int setStatusBarBgStyle() {
        return 1;
    }

    /**
     * Created in init() before getScreen(0) is called, because the getScreen(ScreenBean) callback
     * updates it.
     */
    private ScreenAdapter screenAdapter;
    @Override
    protected void init() {
        setMidTitle("症状筛查器");
        setMidTitleColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setLeftDrawable(R.drawable.arrow_left_white);

        BaseQuickRecyclerView recyclerView = findViewById(R.id.rv_symptom_screener);
        screenAdapter = new ScreenAdapter();
        recyclerView.setAdapter(screenAdapter);

        // Id 0 requests the top level; the child screen requests with the id of the tapped
        // category.
        presenter.getScreen(0);

        screenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ScreenBean.DataBean>() {
            @Override
            public void onItemClick(View view, ScreenBean.DataBean item, int position) {
                // The id and category name become the "id" and "title" extras of the child screen.
                SymptomScreenerChildActivity.open(mContext,item.getId(),item.getCategoryName());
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
        // Hands the reply's whole data list to the adapter at once.
        screenAdapter.update(screenBean.getData());
    }

    @Override
    public void getScreenDetails(String url) {

    }
}
