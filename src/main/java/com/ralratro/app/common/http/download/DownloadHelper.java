package com.ralratro.app.common.http.download;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.ralratro.app.common.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 文件下载：在调用线程同步下载并写入公共目录，进度和结果回调给 DownloadListener
 */
public class DownloadHelper {

    /**
     * 系统相册目录
     */
    public static final String DCIM = Environment.DIRECTORY_DCIM;

    private final DownloadListener listener;

    public DownloadHelper(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Blocks until the file is written, so call it off the main thread.
     *
     * @param dir      public folder type, e.g. {@link #DCIM}
     * @param fileName empty takes the last segment of the URL
     */
    public void downloadFile(String url, String dir, String fileName) {
        listener.onStartDownload();
        try {
            // blockingSingle waits for the end of the call; blockingFirst would dispose it, closing
            // the socket while the body is still read.
            ResponseBody body = HttpRequest.getInstance().create(IDownloadService.class).download(url).blockingSingle();
            File folder = Environment.getExternalStoragePublicDirectory(dir);
            folder.mkdirs();
            if (TextUtils.isEmpty(fileName)) fileName = Uri.parse(url).getLastPathSegment();
            if (TextUtils.isEmpty(fileName)) fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(folder, fileName);
            long total = body.contentLength();
            long written = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    written += len;
                    // Percent of the announced length; nothing when the length is unknown.
                    if (total > 0) listener.onProgress((int) (written * 100 / total));
                }
            }
            listener.onFinishDownload(file);
        } catch (Exception e) {
            listener.onFail(e);
        }
    }
}
