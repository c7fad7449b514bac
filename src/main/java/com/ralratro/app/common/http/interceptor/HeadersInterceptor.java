package com.ralratro.app.common.http.interceptor;

import android.text.TextUtils;

import com.ralratro.app.common.utils.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器：登录后给每个请求加上 Authorization: "token_type access_token"
 */
public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read on every request, so a new login or a logout takes effect at once.
        String tokenType = SpUtils.getInstance().getString("token_type", "");
        String accessToken = SpUtils.getInstance().getString("access_token", "");
        Request request = chain.request();
        if (!TextUtils.isEmpty(accessToken)) {
            request = request.newBuilder().header("Authorization", tokenType + " " + accessToken).build();
        }
        return chain.proceed(request);
    }
}
