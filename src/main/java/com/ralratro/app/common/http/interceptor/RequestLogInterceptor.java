/*
 * Logs each request and its response through LogUtils when HttpRequest is in debug mode, and
 * always passes the response on unchanged. Each call is synchronized and rebuilds its text in the
 * single shared sBuffer, which headersLog and bodyLog append to, so one request's lines never mix
 * with another's. The response preview is read before the debug check, so it is taken on every
 * call, debug or not.
 */
package com.ralratro.app.common.http.interceptor;

import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Description:拦截器，主要对进行日志输出
 */

public class RequestLogInterceptor implements Interceptor {
    private StringBuffer sBuffer;

    public RequestLogInterceptor() {
        this.sBuffer = new StringBuffer();

    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        // Clears the previous request's text so the log entry holds only the current call.
        if (sBuffer.length() > 0) {
            sBuffer.delete(0, sBuffer.length());
        }
        Request request = chain.request();
        Response response = chain.proceed(request);
        // peekBody copies at most the first megabyte for the log and leaves the body itself
        // unread, so a file keeps its bytes and a download still streams.
        String content = response.peekBody(1024 * 1024).string();

        if (HttpRequest.isDebug()) {
            String url = request.url().toString();
            sBuffer.append(request.method());
            sBuffer.append(" ");
            sBuffer.append(url);
            sBuffer.append("\n");
            // A URL containing upload skips header and body logging, so bodyLog never copies a
            // multipart file into a Buffer.
            if (!url.contains("upload")) {
                headersLog(request);
                bodyLog(request);
            }
            // Only code 200 logs the body; any other code, including other 2xx codes such as 201,
            // logs the code and message run together, e.g. 201Created.
            if (response.code() == 200) {
                if (response.body() != null) {
                    sBuffer.append("请求体返回 : ");
                    sBuffer.append(content);
                }
            } else {
                sBuffer.append("请求体异常 : ");
                sBuffer.append(String.valueOf(response.code()));
                sBuffer.append(response.message());
            }
            LogUtils.d(sBuffer.toString());
        }
        return response;
    }

    private void headersLog(Request request) {
        Headers headers = request.headers();
        if (headers != null) {
            sBuffer.append("请求头 : \n");
            for (String name : headers.names()) {
                sBuffer.append(name);
                sBuffer.append(" : ");
                sBuffer.append(headers.get(name));
                sBuffer.append("\n");
            }
        }
    }

    private void bodyLog(Request request) throws IOException {
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            sBuffer.append("请求体 : \n");
            Buffer bufferBody = new Buffer();
            requestBody.writeTo(bufferBody);
            // UTF-8 is the fallback; charset(charset) returns the content type's own charset
            // parameter when one is present, and the fallback otherwise.
            Charset charset = Charset.forName("UTF-8");
            if (requestBody.contentType() != null) {
                charset = requestBody.contentType().charset(charset);
            }
            if (charset != null) {
                sBuffer.append(bufferBody.readString(charset));
                sBuffer.append("\n");
            }
        }
    }
}
