/*
 * Shows an article in a WebView, with an author header and an optional bottom menu for sharing and
 * collecting. open(...) puts every argument into Intent extras; init() reads them back, configures
 * WebViewUtils, fills in the header, attaches the web view and loads it. The collect button goes
 * through WebViewPresenter, whose answer arrives in collect(...), which swaps the icon and posts a
 * refresh message on EventBus. onComplete() closes the loading dialog that the click opened. Back
 * presses, activity results and destruction all use the contentWv and webViewUtils set up in
 * init().
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.WebViewPresenter;
import com.ralratro.app.patriarch.ui.home.view.IWebView;
import com.ralratro.app.patriarch.utils.ShareUtils;
import com.ralratro.app.patriarch.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

/**
 * WebView界面
 **/
public class WebViewActivity extends BaseActivity<HomeModel, IWebView, WebViewPresenter> implements IWebView {
    /**
     * 打开此界面
     *
     * @param mContext
     * @param articleId
     * @param headerImg
     * @param authorName
     * @param time
     * @param isCollected      文章是否已收藏
     * @param title            文章主标题
     * @param url
     * @param loadType
     * @param isBackFinish     返回是否结束整个webView
     *                         false：回退到上个页面。
     *                         true：结束整个webView
     * @param isShowBottomMenu 是否显示底部菜单
     */
    public static void open(Context mContext, int articleId, String headerImg, String authorName, String time, boolean isCollected, String title, String url, boolean isBackFinish, @IntRange(from = WebViewUtils.LOADTYPE_URL, to = WebViewUtils.LOADTYPE_DATA) int loadType, boolean isShowBottomMenu) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // Each key written here is read back in init(), onBackPressed() or a click listener with
        // the same spelling; loadType must stay within the @IntRange bounds of the two
        // WebViewUtils load types.
        intent.putExtra("articleId", articleId);
        intent.putExtra("headerImg", headerImg);
        intent.putExtra("authorName", authorName);
        intent.putExtra("time", time);
        intent.putExtra("isCollected", isCollected);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isBackFinish", isBackFinish);
        intent.putExtra("loadType", loadType);
        intent.putExtra("isShowBottomMenu", isShowBottomMenu);
        mContext.startActivity(intent);
    }

    public static void open(Context mContext, int articleId, String headerImg, String authorName, String time, boolean isCollected, String title, String url, boolean isBackFinish, @IntRange(from = WebViewUtils.LOADTYPE_URL, to = WebViewUtils.LOADTYPE_DATA) int loadType) {
        // This overload always shows the bottom menu.
        open(mContext, articleId, headerImg, authorName, time, isCollected, title, url, isBackFinish, loadType, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Assigned in init(); onActivityResult(...) also uses it to forward results.
     */
    private WebViewUtils webViewUtils;

    @Override
    public void onBackPressed() {
        // With isBackFinish false, back first walks the page history; when there is no history, or
        // isBackFinish is true or absent, the activity closes normally. For example, after
        // following two links with isBackFinish false, two back presses return to the first page
        // and a third closes the screen.
        if (!getIntent().getBooleanExtra("isBackFinish", true)) {
            if (contentWv.canGoBack()) {
                contentWv.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Set in init() and used later by onBackPressed() and onDestroy().
     */
    private WebView contentWv;

    @Override
    protected void init() {
        // loadType defaults to LOADTYPE_URL. The listener keeps the page title in the bar.
        // setMidTitle("详情") below runs after the listener is registered but before load() is
        // called.
        webViewUtils = WebViewUtils.newInstance(this).setLoadType(getIntent().getIntExtra("loadType", WebViewUtils.LOADTYPE_URL)).setUrl(getIntent().getStringExtra("url")).setSetTitleWithWeb(false).setOnTitleLoadListener(new WebViewUtils.OnTitleLoadListener() {
            @Override
            public void onLoad(String title) {
                setMidTitle(title);
            }
        });

        String title = getIntent().getStringExtra("title");
        // When no title is passed, the content title view keeps its text from the layout.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = findViewById(R.id.tv_webview_cotnent_title);
            titleTv.setText(title);
        }

        // The header image, author name and time come straight from the extras, with no empty
        // check.
        GlideUtils.loadWithActivity(getIntent().getStringExtra("headerImg"), this, findViewById(R.id.iv_webview_author_header_img));
        ((TextView) findViewById(R.id.tv_webview_author_name)).setText(getIntent().getStringExtra("authorName"));
        ((TextView) findViewById(R.id.tv_webview_time)).setText(getIntent().getStringExtra("time"));

        setMidTitle("详情");

        contentWv = findViewById(R.id.wv_content);
        // The web view is attached before init() and load(), the same order the details screen
        // uses when it builds its helper.
        webViewUtils.setWebView(contentWv);
        webViewUtils.init();
        webViewUtils.load();

        LinearLayout shareLl = findViewById(R.id.ll_webview_share);
        boolean isShowBottomMenu = getIntent().getBooleanExtra("isShowBottomMenu", true);
        // Visibility is set on the share row's parent, so the whole bottom menu is shown or hidden
        // together.
        ViewUtils.setVisible((View) shareLl.getParent(), isShowBottomMenu);
        // The listeners and the collect icon are set only when the menu is shown.
        if (isShowBottomMenu) {
            ViewUtils.setOnClickListener(shareLl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the page URL as plain text, not the title.
                    ShareUtils.shareText(WebViewActivity.this, getIntent().getStringExtra("url"));
                }
            });

            ViewUtils.setOnClickListener(findViewById(R.id.ll_webview_collect), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed in onComplete() when the presenter finishes. A missing
                    // "articleId" extra is sent as -1.
                    showLoadingDialog();
                    presenter.collectionArticle(Constants.SCHOOLTYPE, Constants.STUID, getIntent().getIntExtra("articleId", -1));
                }
            });

            ImageView collectImg = findViewById(R.id.iv_webview_collect);
            // The first icon follows the "isCollected" extra; later changes come from
            // collect(...).
            if (getIntent().getBooleanExtra("isCollected", false)) {
                GlideUtils.loadWithActivity(R.drawable.webview_collected, this, collectImg);
            } else {
                GlideUtils.loadWithActivity(R.drawable.webview_collect, this, collectImg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cache and history are cleared before destroy() releases the web view.
        contentWv.clearCache(true);
        contentWv.clearHistory();
        contentWv.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that WebViewUtils sees every result this activity receives.
        webViewUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete() {
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public IWebView createView() {
        return this;
    }

    @Override
    public void collect(boolean isCollected) {
        // The icon shows the state the presenter reports, not the opposite of the previous state.
        ImageView collectImg = findViewById(R.id.iv_webview_collect);
        if (isCollected) {
            GlideUtils.loadWithActivity(R.drawable.webview_collected, this, collectImg);
        } else {
            GlideUtils.loadWithActivity(R.drawable.webview_collect, this, collectImg);
        }
        //收藏状态变化，刷新我的收藏文章
        EventBus.getDefault().post("REFRESH_MY_COLLECT_ARTICLE");
    }
}
