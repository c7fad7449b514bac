/*
 * Shows one article whose id arrives in the articleId extra. init configures the WebView and asks
 * the presenter for the article, and getMedicalArticleDetails then sets the title and passes the
 * HTML body to loadData. The other IMedicalMeasurement callbacks are left empty in this activity.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.base.BaseTitle1FA62BActivity;
import com.ralratro.app.patriarch.bean.MeasureBean;
import com.ralratro.app.patriarch.bean.MedicalArticleDetailsBean;
import com.ralratro.app.patriarch.bean.MedicalBean;
import com.ralratro.app.patriarch.bean.MedicalListBean;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.MedicalMeasurementPresenter;
import com.ralratro.app.patriarch.ui.home.view.IMedicalMeasurement;

public class MedicalArticleDetailsActivity extends BaseTitle1FA62BActivity<HomeModel, IMedicalMeasurement, MedicalMeasurementPresenter> implements IMedicalMeasurement {

    private TextView titleTv;
    private WebView contentWv;

    /**
     * The id is stored under the articleId key, the same key init reads back.
     */
    public static void open(Context context, int articleId) {
        Intent intent = new Intent(context, MedicalArticleDetailsActivity.class);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle("详情");

        titleTv = findViewById(R.id.tv_medical_article_details_title);
        contentWv = findViewById(R.id.wv_medical_article_details_content);

        initWebView();
        // If the extra is absent, -1 is sent as the article id.
        presenter.getMedicalArticleDetails(Constants.SCHOOLTYPE, Constants.STUID, getIntent().getIntExtra("articleId", -1));
    }

    private void initWebView() {
        WebSettings settings = contentWv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Images stay off until onPageFinished turns them back on, so the text renders before any
        // images load.
        settings.setLoadsImagesAutomatically(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        contentWv.setWebChromeClient(new WebChromeClient());
        contentWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().setLoadsImagesAutomatically(true);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels that load, so content behind a failing certificate never
                // displays.
                handler.cancel();
            }
        });
    }

    @Override
    public IMedicalMeasurement createView() {
        return this;
    }

    @Override
    public void getMedical(MedicalBean response) {

    }

    @Override
    public void getMedicalList(MedicalListBean response) {

    }

    @Override
    public void getMedicalArticleDetails(MedicalArticleDetailsBean response) {
        // A null data object leaves both the title and the WebView unchanged.
        if (response.getData() != null) {
            titleTv.setText(response.getData().getTitle());
            loadData(response.getData().getContent());
        }
    }

    private void loadData(String content) {
        // Wraps the body with a device-width viewport and an img rule capping images at 100%
        // width, so wide images shrink to fit the screen. The null base URL gives relative links
        // in the content no site to resolve against.
        String data = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"/> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>" +
                "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"/> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>" +
                "<body>" + content + "</body>" +
                "</html>";
        contentWv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_article_details;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getMeasure(MeasureBean response) {

    }
}
