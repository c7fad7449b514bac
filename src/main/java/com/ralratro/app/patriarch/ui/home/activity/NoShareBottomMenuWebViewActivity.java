/*
 * Shows one web page, loaded by URL or as data according to loadType, in a WebView driven by
 * WebViewUtils, with a fixed title and back-key behaviour that callers can pass in. open puts the
 * options in the intent extras; init configures the helper and loads the page; the title bar, back
 * key, activity results and teardown read the same extras or act on the same WebView and helper.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 不带分享，底部宫格
 */
public class NoShareBottomMenuWebViewActivity extends BaseActivity {
    private WebView contentWv;

    private WebViewUtils webViewUtils;

    /**
     * Shorter form that passes false for isTitleBgEda900, so the title bar uses the green
     * drawable.
     */
    public static void open(Context context, String title, String url, boolean isBackFinish, @IntRange(from = WebViewUtils.LOADTYPE_URL, to = WebViewUtils.LOADTYPE_DATA) int loadType) {
        open(context, title, url, isBackFinish, loadType, false);
    }

    public static void open(Context context, String title, String url, boolean isBackFinish, @IntRange(from = WebViewUtils.LOADTYPE_URL, to = WebViewUtils.LOADTYPE_DATA) int loadType,
                            boolean isTitleBgEda900) {
        Intent intent = new Intent(context, NoShareBottomMenuWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isBackFinish", isBackFinish);
        intent.putExtra("loadType", loadType);
        intent.putExtra("isTitleBgEda900", isTitleBgEda900);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarDrawable() {
        // 跟随主题
        boolean isTitleBgEda900 = getIntent().getBooleanExtra("isTitleBgEda900", false);
        // true keeps the base class drawable; false or a missing extra uses the green one.
        return isTitleBgEda900 ? super.setStatusBarDrawable() : R.drawable.title_bg_main_1fa62b;
    }

    @Override
    protected int setStatusBarBgStyle() {
        String url = getIntent().getStringExtra("url");
        // Pages whose URL contains "agreement" get style 1 and a dark title colour; every other
        // URL keeps the base style.
        if (url.contains("agreement")) {
            setMidTitleColor(AppUtils.getIdColor(R.color.color333333));
            return 1;
        }
        return super.setStatusBarBgStyle();
    }

    @Override
    public void onBackPressed() {
        // With isBackFinish false, back walks the page history first and closes only when there is
        // none left; true or a missing extra closes straight away.
        boolean isBackFinish = getIntent().getBooleanExtra("isBackFinish", true);
        if (!isBackFinish && contentWv.canGoBack()) {
            contentWv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing with true also drops the disk cache, then history goes, and only then is the
        // WebView destroyed.
        contentWv.clearCache(true);
        contentWv.clearHistory();
        contentWv.destroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_share_bottom_menu_web_view;
    }

    @Override
    protected void init() {
        webViewUtils = WebViewUtils.newInstance(this).setLoadType(getIntent().getIntExtra("loadType", WebViewUtils.LOADTYPE_URL))
                .setUrl(getIntent().getStringExtra("url")).setOnTitleLoadListener(new WebViewUtils.OnTitleLoadListener() {
                    @Override
                    public void onLoad(String title) {
                        setMidTitle(title);
                    }
                });
        String title = getIntent().getStringExtra("title");
        // A non-empty passed title wins and stops page titles from replacing it; with no title,
        // each loaded page title is shown instead.
        if (!TextUtils.isEmpty(title)) {
            setMidTitle(title);
            webViewUtils.setSetTitleWithWeb(false);
        }

        contentWv = findViewById(R.id.wv_no_share_bottom_menu_container);
        // The WebView is attached after the options are set, and init has to run before load.
        webViewUtils.setWebView(contentWv);

        webViewUtils.init();
        webViewUtils.load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed on to WebViewUtils after the base class handles it.
        webViewUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public IView createView() {
        return null;
    }
}
