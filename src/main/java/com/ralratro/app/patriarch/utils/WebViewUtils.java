/*
 * Wraps a com.tencent.smtt WebView owned by an AppCompatActivity. Calls go in a set order:
 * newInstance, then setWebView and the other setters, then init, then load. init applies settings
 * and attaches the clients. load() sends the url field either to loadUrl or into an HTML wrapper.
 * When the page asks for a file, ChromeClient stores the page's callback in uploadFile or
 * uploadFiles and checks permissions, and chooseFile starts the system picker. The host activity
 * must forward its own onActivityResult here, so the stored callback is answered and cleared. Page
 * titles go to the OnTitleLoadListener.
 */
package com.ralratro.app.patriarch.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.IntRange;
import androidx.appcompat.app.AppCompatActivity;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.PermissionSettingPageUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public final class WebViewUtils {
    /**
     * Passed to startActivityForResult in chooseFile. onActivityResult delivers a picked Uri only
     * when the request code matches, but it answers a cancellation whatever the code.
     */
    private static final int CHOOSE_REQUEST_CODE = 0x01;
    /**
     * load() compares loadType with these two values. If setLoadType is never called, loadType
     * stays 0 and load() loads nothing.
     */
    public static final int LOADTYPE_URL = 0x101;
    public static final int LOADTYPE_DATA = 0x102;

    private WebView contentWv;
    private int loadType;
    private String url;

    private AppCompatActivity mActivity;
    /**
     * Pending callback from the openFileChooser overloads, which take a single Uri. uploadFiles
     * below comes from onShowFileChooser and takes an array. Each is set to null once it has been
     * answered.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    private boolean isSetTitleWithWeb = true;
    private OnTitleLoadListener onTitleLoadListener;

    private WebViewUtils(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    public static WebViewUtils newInstance(AppCompatActivity activity) {
        return new WebViewUtils(activity);
    }

    public WebViewUtils setWebView(WebView wv) {
        this.contentWv = wv;
        return this;
    }

    public WebViewUtils setLoadType(@IntRange(from = LOADTYPE_URL, to = LOADTYPE_DATA) int loadType) {
        this.loadType = loadType;
        return this;
    }

    public WebViewUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebViewUtils setSetTitleWithWeb(boolean setTitleWithWeb) {
        isSetTitleWithWeb = setTitleWithWeb;
        return this;
    }

    public WebViewUtils setOnTitleLoadListener(OnTitleLoadListener onTitleLoadListener) {
        this.onTitleLoadListener = onTitleLoadListener;
        return this;
    }

    /**
     * Reads contentWv, so setWebView must come first; with no WebView set, the first line throws
     * NullPointerException.
     */
    public WebViewUtils init() {
        WebSettings ws = contentWv.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportZoom(false);
        ws.setSaveFormData(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setPluginsEnabled(true);
        // Network images stay blocked while the page loads. ViewClient.onPageFinished lifts the
        // block.
        ws.setBlockNetworkImage(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        contentWv.setWebChromeClient(new ChromeClient());
        contentWv.setWebViewClient(new ViewClient());
        // Exposes a JsCallBack instance to page scripts under the name "Android".
        contentWv.addJavascriptInterface(new JsCallBack(), "Android");

        return this;
    }

    /**
     * The url field is used as a URL in LOADTYPE_URL mode and as body HTML in LOADTYPE_DATA mode.
     */
    public void load() {
        if (loadType == LOADTYPE_URL) {
            contentWv.loadUrl(url);
        } else if (loadType == LOADTYPE_DATA) {
            loadData(url);
        }
    }

    /**
     * Wraps the fragment in a viewport meta tag and an img max-width rule, so images shrink to the
     * screen width. A null base URL is passed.
     */
    private void loadData(String data) {
        String content = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"/> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"/> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>" +
                "<body>" + data + "</body></html>";
        contentWv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    private void openFileChooseProcess() {
        // Both CAMERA and READ_EXTERNAL_STORAGE must already be granted to skip the request. The
        // request asks for three permissions, including WRITE_EXTERNAL_STORAGE. The cast means
        // mActivity must be a BaseActivity, or a ClassCastException is thrown.
        if (AppUtils.checkPermission(mActivity, Manifest.permission.CAMERA)
                && AppUtils.checkPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            chooseFile();
        } else {
            new PermissionUtils().requestPermission((BaseActivity) mActivity, new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {
                    chooseFile();
                }

                @Override
                public void onDenied(List<String> deniedList) {
                    ToastUtils.show("请您先同意权限，否则无法调用相机或相册");
                    // The page's pending file input is answered as cancelled, so it can be used again.
                    onActivityResult(CHOOSE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
                    // After a denial, also opens the permission settings page.
                    new PermissionSettingPageUtils(mActivity).jumpPermissionPage();
                }
            }, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void chooseFile() {
        // Restricted to openable image content. The result comes back through the host activity to
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "Choose"), CHOOSE_REQUEST_CODE);
    }

    /**
     * With RESULT_OK and the chooser's code, each pending callback gets data's Uri, or null when
     * data is null. The array callback gets a one-element array, e.g. {uri}. With RESULT_CANCELED
     * both callbacks receive null. Any other result code leaves both callbacks pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == CHOOSE_REQUEST_CODE) {
                if (uploadFile != null) {
                    Uri result = data == null ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = data == null ? null : data.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (Activity.RESULT_CANCELED == resultCode) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    private class ViewClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // http and https links are loaded into this same view, and true is returned. Any other
            // scheme returns false and is left to the WebView's own handling.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Re-enables the images blocked in init.
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling the handler stops loading any page whose SSL certificate reports an
            // error.
            sslErrorHandler.cancel();
        }
    }

    private class ChromeClient extends WebChromeClient {
        /**
         * Each openFileChooser overload only stores the single-Uri callback and starts the
         * permission and chooser flow.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captureType) {
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            uploadFiles = valueCallback;
            openFileChooseProcess();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // A title is forwarded only while isSetTitleWithWeb is true and a listener is set.
            if (isSetTitleWithWeb && onTitleLoadListener != null) {
                onTitleLoadListener.onLoad(title);
            }
        }
    }

    class JsCallBack {

    }

    public interface OnTitleLoadListener {
        void onLoad(String title);
    }
}
