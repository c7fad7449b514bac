/*
 * A lazily created singleton that holds one Retrofit instance. The OkHttp client always adds a
 * header interceptor, and adds request logging only when isDebug is true. The base URL comes from
 * the api.url system property when that is set, otherwise from getUrl. String and primitive bodies
 * go through the scalars converter, and other types through Gson. Calls can be returned as RxJava
 * 2 types. Services are obtained through create.
 */
package com.ralratro.app.common.http;

import com.ralratro.app.common.http.interceptor.HeadersInterceptor;
import com.ralratro.app.common.http.interceptor.RequestLogInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 请求管理中心
 */
public final class HttpRequest {

    private final static String BASEURL = "https://api.app.example/"; //正式
    private final static String DEBUGURL = "https://api.app.example/"; // 测试
    private final static String WEBURL = "https://h5.app.example/#/"; // H5 正式

    //设置超时时间
    private static final int DEFAULT_TIMEOUT = 15;
    /**
     * Holds "RELEASE", so isDebug returns false and the logging interceptor is not added.
     */
    private static final String DEBUG = "RELEASE";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HttpRequest instance;
    private Retrofit retrofit;

    private HttpRequest() {
        init();
    }

    public static HttpRequest getInstance() {
        if (instance == null)
            synchronized (HttpRequest.class) {
                if (instance == null)
                    instance = new HttpRequest();
            }
        return instance;
    }

    public static boolean isDebug() {
        return "DEBUG".equals(DEBUG);
    }

    public static String getUrl() {
        if (isDebug()) {
            return BASEURL;
        } else {
            return BASEURL;
        }
    }

    /**
     * The argument is appended as-is, with no slash inserted or removed.
     */
    public static String getWebUrl(String url) {
        return WEBURL + url;
    }

    //在这里初始化Retrofit，Builder产生Retrofit对象
    private void init() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new HeadersInterceptor());
        if (isDebug()) {
            // 打印请求日志
            httpClientBuilder.addInterceptor(new RequestLogInterceptor());

        }

        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", getUrl())) //设置域名地址
                .addConverterFactory(ScalarsConverterFactory.create()) //可以使String作为返回类型
                .addConverterFactory(GsonConverterFactory.create()) //使用Gson解析数据
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClientBuilder.build())
                .build();
    }

    /**
     * Returns a Retrofit implementation of the service interface, backed by the shared client and
     * converters.
     */
    public < T > T create(final Class< T > service) {
        return retrofit.create(service);
    }

}
