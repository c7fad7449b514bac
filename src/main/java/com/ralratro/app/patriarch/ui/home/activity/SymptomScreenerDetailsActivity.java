/*
 * Shows one symptom screener entry as web content. init() sets up a WebViewUtils in data-load mode
 * on the layout's web view and asks SymptomScreenerPresenter for the entry's details by id. The
 * presenter returns a string through getScreenDetails(...), which is set on the helper and then
 * loaded.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ScreenBean;
import com.ralratro.app.patriarch.ui.home.model.SymptomScreenerModel;
import com.ralratro.app.patriarch.ui.home.presenter.SymptomScreenerPresenter;
import com.ralratro.app.patriarch.ui.home.view.ISymptomScreenerView;
import com.ralratro.app.patriarch.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 症状筛查器 -> 详情页面
 **/
public class SymptomScreenerDetailsActivity extends BaseActivity<SymptomScreenerModel,ISymptomScreenerView,SymptomScreenerPresenter> implements ISymptomScreenerView{
    public static void open(Context mContext,int id,String title){
        Intent intent =new Intent(mContext, SymptomScreenerDetailsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Inflates activity_milestone_answer_result, whose web view id is looked up in init().
        return R.layout.activity_milestone_answer_result;
    }

    private WebViewUtils mWebViewUtils;
    @Override
    protected void init() {
        setMidTitle(getIntent().getStringExtra("title"));

        WebView webView = findViewById(R.id.wv_milestone_answer_result_container);
        // Built before the request below, because getScreenDetails(...) uses it.
        mWebViewUtils = WebViewUtils.newInstance(this).setWebView(webView).setLoadType(WebViewUtils.LOADTYPE_DATA).init();

        // A missing "id" extra falls back to 0.
        presenter.getScreenDetails(getIntent().getIntExtra("id",0));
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

    }

    @Override
    public void getScreenDetails(String url) {
        // setUrl(...) returns the helper, so the string is set and then loaded in one chain.
        mWebViewUtils.setUrl(url).load();
    }

    @Override
    protected int setStatusBarDrawable() {
        return R.drawable.title_bg_main_1fa62b;
    }
}
