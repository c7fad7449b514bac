package com.ralratro.app.common.http.download;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Description:接口类
 */

public interface IDownloadService {
    /**
     * @Streaming 大文件时需要加
     * @param fileUrl
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String fileUrl);
    /**
     * Multipart upload to a path relative to the Retrofit base URL. The schoolType body goes out
     * under the part name school_type, and type goes out as a separate part next to the file.
     */
    @Multipart
    @POST("api/upload/images")
    Observable<String> uploadFile(@Part("school_type") RequestBody schoolType, @Part("type") RequestBody type, @Part MultipartBody.Part file);
}
