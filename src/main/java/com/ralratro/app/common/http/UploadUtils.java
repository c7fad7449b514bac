/*
 * Uploads an image in two steps. First it compresses the file through GlideUtils. Then it sends
 * the compressed file as a multipart part named "file", plus two numeric text parts, through
 * DownloadUploadModel. Results and failures go to the optional listener, which is read at callback
 * time, so it can be set just after calling upload. A compression failure reaches only the
 * listener. A network failure first goes through BaseObserver's logging, toast and IView callbacks
 * on the tag, and then reaches the listener. getInstance creates a new object every time, so each
 * upload keeps its own listener.
 */
package com.ralratro.app.common.http;

import com.ralratro.app.common.model.DownloadUploadModel;
import com.ralratro.app.common.utils.GlideUtils;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传工具
 */

public class UploadUtils {

    private DownloadUploadModel downloadUploadModel;
    private OnUploadResultListener onUploadResultListener;

    /**
     * Not a singleton: every call returns a fresh instance with its own model and listener.
     */
    public static UploadUtils getInstance() {
        return new UploadUtils();
    }

    public UploadUtils() {
        downloadUploadModel = new DownloadUploadModel();
    }

    public UploadUtils setOnUploadResultListener(OnUploadResultListener onUploadResultListener) {
        this.onUploadResultListener = onUploadResultListener;
        return this;
    }

    /**
     * 压缩后上传文件
     *
     * @param tag        用于控制请求对象的释放
     * @param filePath   文件路径
     * @param schoolType 学校类型
     * @param type       类型
     */
    public void upload(final Object tag, String filePath, final int schoolType, final int type) {
        GlideUtils.compress(filePath, new GlideUtils.DataCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The File argument selects the private overload, not this method again, so the
                // compressed file is sent instead of being compressed a second time.
                upload(tag, file, schoolType, type);
            }

            @Override
            public void onError(Throwable e) {
                if (onUploadResultListener != null) onUploadResultListener.onError(e);
            }
        });

    }

    private void upload(Object tag, File file, int schoolType, int type) {
        MultipartBody.Part body = buildPart(file);
        RequestBody paramsType = buildParams(schoolType);
        RequestBody paramsPicType = buildParams(type);

        // The tag is held weakly by BaseObserver and gets IView callbacks if it is one.
        downloadUploadModel.uploadFile(paramsType, paramsPicType, body).subscribe(new BaseObserver< String >(tag) {
            @Override
            public void next(String s) {
                if (onUploadResultListener != null) onUploadResultListener.onNext(s);
            }

            @Override
            public void onError(Throwable e) {
                // BaseObserver's handling runs first (log, toast, IView onError/onComplete), and
                // only then is the listener told.
                super.onError(e);
                if (onUploadResultListener != null) onUploadResultListener.onError(e);
            }
        });
    }

    private RequestBody buildParams(int type) {
        // No media type is set, and the int is sent as decimal text; for example 3 becomes "3".
        return RequestBody.create(null, String.valueOf(type));
    }

    private MultipartBody.Part buildPart(File file) {
        RequestBody requestBody = RequestBody.create(null, file);
        // The form field is "file", and the filename is the name of the compressed file, not the
        // original path.
        return MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    }

    public interface OnUploadResultListener {

        void onNext(String result);

        void onError(Throwable e);

    }

}
