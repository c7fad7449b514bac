/*
 * Callback contract a download reports through: its start, progress values, the finished file, or
 * a failure.
 */
package com.ralratro.app.common.http.download;

import java.io.File;

/**
 * Description:上传下载回调
 */

public interface DownloadListener {
    void onStartDownload();
    void onProgress(int progress);
    void onFinishDownload(File file);
    void onFail(Throwable throwable);
}
