/*
 * Exercises HttpRequest's shared client, RequestLogInterceptor and BaseObserver against a JDK
 * HttpServer on a free port of 127.0.0.1. startServer registers three endpoints: one echoes the
 * Authorization header as the reply's data, one sends all 256 byte values, and one answers 500
 * with no body. stopServer shuts the server after each test. The get helper subscribes a
 * BaseObserver bound to the recording IView, runs the looper briefly and returns what next()
 * stored. The calls list therefore shows which view callbacks fired and in what order.
 */
package com.ralratro.app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralratro.app.Host;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.http.BaseObserver;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.http.interceptor.RequestLogInterceptor;
import com.ralratro.app.common.utils.SpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** HttpRequest's client with HeadersInterceptor, and BaseObserver, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * Takes the full URL on each call, so the one interface reaches any endpoint on the randomly
     * chosen port.
     */
    interface Api {
        @GET
        Observable<Reply> get(@Url String url);
    }

    /**
     * Target of the JSON reply; data is null when the echo endpoint saw no Authorization header.
     */
    static class Reply {
        int code;
        String data;
    }

    /** Every byte value: no text encoding keeps them. */
    private static final byte[] BYTES = new byte[256];

    static {
        // Index i holds (byte) i, so values 128 to 255 are stored as negative bytes.
        for (int i = 0; i < BYTES.length; i++) {
            BYTES[i] = (byte) i;
        }
    }

    private HttpServer server;
    private String base;
    /**
     * View callbacks in the order BaseObserver invoked them; the tests assert them as whole lists.
     */
    private final List<String> calls = new ArrayList<>();

    private final IView view = new IView() {
        @Override
        public void onComplete() {
            calls.add("complete");
        }

        @Override
        public void onError(Throwable throwable) {
            calls.add("error");
        }
    };

    @Before
    public void startServer() throws Exception {
        // The app's backend (the stand-in) is started first, as for every other test.
        Host.app();
        // Port 0 lets the OS pick a free port; base is then built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // When the header is present, data is that header as a JSON string; otherwise it is
            // JSON null.
            byte[] body = ("{\"code\":200,\"data\":" + (auth == null ? "null" : "\"" + auth + "\"") + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/bytes", exchange -> {
            exchange.sendResponseHeaders(200, BYTES.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BYTES);
            }
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 means no body; the 500 status makes the client report an error
            // instead of a reply.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Reply get(String url) {
        Reply[] reply = new Reply[1];
        // The reply is stored in a one-element array because the anonymous observer can only
        // capture effectively final locals.
        HttpRequest.getInstance().create(Api.class).get(url).subscribe(new BaseObserver<Reply>(view) {
            @Override
            public void next(Reply r) {
                reply[0] = r;
            }
        });
        // Gives the request 100 ms of looper time. If no reply arrives, reply[0] stays null, which
        // the error test relies on.
        Host.idle(100);
        return reply[0];
    }

    @Test
    public void sendsTheStoredTokenOnceLoggedIn() {
        // Before a token is stored, no Authorization header is sent, so data is null.
        assertNull(get(base + "echo").data);
        SpUtils.getInstance().putString("token_type", "Bearer");
        SpUtils.getInstance().putString("access_token", "t-1");
        Reply reply = get(base + "echo");
        assertEquals(200, reply.code);
        assertEquals("Bearer t-1", reply.data);
        // Each of the two successful calls ends with onComplete and never reaches onError.
        assertEquals(List.of("complete", "complete"), calls);
    }

    @Test
    public void theRequestLogKeepsADownloadsBytes() throws Exception {
        // A client carrying only the log interceptor. If the interceptor consumed the body or
        // re-encoded it as text, bytes above 127 would come back altered and the array comparison
        // would fail.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestLogInterceptor()).build();
        try (Response response = client.newCall(new Request.Builder().url(base + "bytes").build()).execute()) {
            assertArrayEquals(BYTES, response.body().bytes());
        }
    }

    @Test
    public void anErrorReplyOrNoConnectionToastsAndEndsTheView() throws Exception {
        // A 500 gives no next(), then onError followed by onComplete, and the request_data_error
        // toast.
        assertNull(get(base + "broken"));
        assertEquals(List.of("error", "complete"), calls);
        assertEquals(Host.app().getString(R.string.request_data_error), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        calls.clear();
        // With the server stopped the connection is refused, and the outcome must match the HTTP
        // error case: the same callbacks and the same toast.
        server.stop(0);
        assertNull(get(base + "echo"));
        assertEquals(List.of("error", "complete"), calls);
        assertTrue(ShadowToast.showedToast(Host.app().getString(R.string.request_data_error)));
    }
}
