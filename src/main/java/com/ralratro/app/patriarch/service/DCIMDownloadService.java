/*
 * Downloads the file named by an intent's "url" extra into the DCIM location through one
 * DownloadHelper. Toasts tell the user when the download starts, finishes or fails. When a
 * download finishes, a media-scanner broadcast carrying the file's URI is sent so the system can
 * pick the file up. On failure a network toast is shown and the error message is logged.
 */
package com.ralratro.app.patriarch.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.ralratro.app.common.http.download.DownloadHelper;
import com.ralratro.app.common.http.download.DownloadListener;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;

import java.io.File;

/**
 * 下载文件到DCIM目录的IntentService
 * <p>
 * 主要用于发送广播告知系统扫描添加到系统相册中
 */
public class DCIMDownloadService extends IntentService {

    /**
     * One helper is created for each service instance; its listener calls the service's own
     * sendBroadcast, so it is bound to this instance.
     */
    private DownloadHelper mDownloadHelper = new DownloadHelper(new DownloadListener() {
        @Override
        public void onStartDownload() {
            ToastUtils.show("开始下载");
        }

        @Override
        public void onProgress(int progress) {
            LogUtils.e("progress : " + progress);
        }

        @Override
        public void onFinishDownload(File file) {
            ToastUtils.show("下载完毕，保存至" + file.getAbsolutePath());
            //发送广播
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Uri.fromFile gives a file URI for the saved absolute path, which the scan broadcast
            // carries.
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
        }

        @Override
        public void onFail(Throwable throwable) {
            ToastUtils.show("下载失败，请检查您的网络连接");
            LogUtils.e("下载失败 : " + throwable.getLocalizedMessage());
        }
    });

    public DCIMDownloadService() {
        // IntentService uses this name for its worker thread.
        super("DCIMDownloadService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String url = intent.getStringExtra("url");
        // Runs on the IntentService worker thread, one intent at a time.
        mDownloadHelper.downloadFile(url, DownloadHelper.DCIM, "");
    }

}
