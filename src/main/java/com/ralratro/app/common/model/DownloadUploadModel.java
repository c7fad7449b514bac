/*
 * Wraps the two IDownloadService calls for presenters: each method builds the service from the
 * shared HttpRequest instance, runs the request on the IO scheduler and delivers its result on the
 * Android main thread. Nothing is sent until the returned Observable is subscribed.
 */
package com.ralratro.app.common.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.http.download.IDownloadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Description:
 * 下载文件和上传文件的数据处理，在此实现
 */

public class DownloadUploadModel implements IModel {

    public Observable<ResponseBody> download(String fileUrl) {
        return HttpRequest.getInstance().create(IDownloadService.class).download(fileUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The three parts go through as the caller built them; their part names come from
     * IDownloadService.
     */
    public Observable<String> uploadFile(RequestBody schoolType, RequestBody type, MultipartBody.Part file) {
        return HttpRequest.getInstance().create(IDownloadService.class).uploadFile(schoolType,type, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
