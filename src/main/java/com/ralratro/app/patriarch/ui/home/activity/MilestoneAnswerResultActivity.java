/*
 * Shows the result of one milestone submission as a web page. The summary id from the intent forms
 * the page URL, WebViewUtils loads it into the layout's WebView, and each page title it reports
 * becomes the screen title. It has no presenter view, so createView returns null.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

public class MilestoneAnswerResultActivity extends BaseActivity {
    private WebView containerWv;

    private WebViewUtils mWebViewUtils;

    public static void open(Context context, int expertType, int summaryId) {
        Intent intent = new Intent(context, MilestoneAnswerResultActivity.class);
        intent.putExtra("expertType", expertType);
        intent.putExtra("summaryId", summaryId);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarDrawable() {
        // expertType 0 or a missing extra gives the blue drawable; any other value gives the green
        // one.
        return getIntent().getIntExtra("expertType", 0) == 0 ? R.drawable.title_bg_main_0267cf : R.drawable.title_bg_main_1fa62b;
    }

    @Override
    protected void init() {
        containerWv = findViewById(R.id.wv_milestone_answer_result_container);

        // For summaryId 12 this is the web base for "teacherMilepost/" followed by "12/" and then
        // the stored access token, or nothing after the slash when no token is stored.
        String url = HttpRequest.getWebUrl("teacherMilepost/") + getIntent().getIntExtra("summaryId", 0) + "/";
        url += SpUtils.getInstance().getString("access_token", "");
        mWebViewUtils = WebViewUtils.newInstance(this).setWebView(containerWv).setLoadType(WebViewUtils.LOADTYPE_URL)
                .setUrl(url).setOnTitleLoadListener(new WebViewUtils.OnTitleLoadListener() {
                    @Override
                    public void onLoad(String title) {
                        setMidTitle(title);
                    }
                }).init();
        mWebViewUtils.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the base class finishes its own teardown.
        containerWv.destroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_milestone_answer_result;
    }

    @Override
    public IView createView() {
        return null;
    }
}
