package com.ralratro.app.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's own HTTP backend, which can't be had here: a small working server on
 * 127.0.0.1 (the JDK's HttpServer with Gson). State is kept in memory, seeded from seed.json
 * beside this file. Every reply is {"code":200,"msg":...,"data":...}; a failed rule answers
 * another code with its message. Every path except the open ones needs the token that login or
 * register issued (sent by HeadersInterceptor): an unknown or logged-out token answers 20001.
 * Placeholder images (/files/placeholder/NAME.png), uploads (/files/upload/ID) and media tones
 * (/files/media/ID-SECONDS.wav, ClassLifeApi) are served here.
 * Each area of the app adds its endpoints in its own class (AccountApi, ...).
 *
 * Run on its own: see README ("The backend stand-in").
 */
public class Backend {

    /** One endpoint: answers the data of the reply, or throws Fail. */
    public interface Route {
        Object handle(Call call);
    }

    /** A reply with a code other than 200. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its query, form and multipart values, its files, and the parent it is for. */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** Fields set at the reply's top level beside code and data (a bean's "info", a msg). */
        public final JsonObject reply = new JsonObject();
        public Parent parent;
        /** The token the request was sent with (null on an open path). */
        public String token;
        /** The address's raw query (null if none). */
        public String query;

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int defValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defValue : Integer.parseInt(value.trim());
        }
    }

    /** A parent's account and everything kept for them. */
    public static class Parent {
        public int id;
        public String phone;
        public String password;
        public String name;
        public String avatar;
        public int sex;
        public String imUser;
        public String imPassword;
        public List<JsonObject> children = new ArrayList<>();
        /** What the areas keep for this parent (collections, sign-ins, ...), by the area's key. */
        public final JsonObject state = new JsonObject();
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final JsonObject seed;
    public final List<Parent> parents = new ArrayList<>();
    /** SMS codes by "phone:smsType". */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Parent> tokens = new HashMap<>();
    public final Map<Integer, byte[]> uploads = new HashMap<>();
    /**
     * Every order, placed (ExpertApi) or seeded (MineApi), in MyOrderBean's keys: orderid, orderSn,
     * order_type (1 medical, 2 education), orderFrom, mid (the expert's id), avator, expertName,
     * hospitalTitle, total_price, use_status (0 waiting to pay, 1 waiting for service, 2 closed,
     * 3 in service, 4 waiting for guidance feedback, 5 done, 8 timed out, 9 rated), status (its
     * text), start_time and currTime (seconds), groupId, jiguang and jiguangHelper ({username});
     * and parentId, student_id, question, describe, summaryId, payType.
     */
    public final List<JsonObject> orders = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        AccountApi.install(this);
        HomeApi.install(this);
        AssessmentApi.install(this);
        ExpertApi.install(this);
        ClassLifeApi.install(this);
        MineApi.install(this);
        MessageApi.install(this);
    }

    /** Starts on 127.0.0.1 at the port (0: a free one). */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url());
    }

    /** An endpoint that needs the token; answers the one it replaces (null if none). */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    /** An endpoint that needs no token. */
    public void openRoute(String path, Route route) {
        routes.put(path, route);
        open.add(path);
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** The URL of a placeholder image that this server makes. */
    public String placeholder(String name) {
        return url() + "files/placeholder/" + name + ".png";
    }

    /** Keeps an uploaded file and answers its id; it is served at fileUrl(id). */
    public int keepUpload(byte[] data) {
        int id = nextId();
        uploads.put(id, data);
        return id;
    }

    public String fileUrl(int uploadId) {
        return url() + "files/upload/" + uploadId;
    }

    /** The seed's array under the key, as objects. */
    public List<JsonObject> seedList(JsonObject from, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : from.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject().deepCopy());
        }
        return list;
    }

    public JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** Rows grouped as the app's yearly lists take them, [{"year": KEY, "list": ROWS}], in the map's order. */
    public JsonArray byYear(Map<?, JsonArray> years) {
        JsonArray groups = new JsonArray();
        years.forEach((year, list) -> {
            JsonObject group = new JsonObject();
            group.add("year", gson.toJsonTree(year));
            group.add("list", list);
            groups.add(group);
        });
        return groups;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                serveFile(exchange, path);
                return;
            }
            Call call = parse(exchange);
            Route route = routes.get(path);
            JsonObject reply = new JsonObject();
            try {
                if (route == null) {
                    throw new Fail(404, "无此接口");
                }
                if (!open.contains(path)) {
                    call.token = token(exchange, call);
                    call.parent = tokens.get(call.token);
                    if (call.parent == null) {
                        throw new Fail(20001, "登录已过期");
                    }
                }
                Object data = route.handle(call);
                reply.addProperty("code", 200);
                reply.addProperty("msg", "成功");
                reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                call.reply.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
            } catch (Fail fail) {
                reply.addProperty("code", fail.code);
                reply.addProperty("msg", fail.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String token(HttpExchange exchange, Call call) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.contains(" ")) {
            return auth.substring(auth.lastIndexOf(' ') + 1);
        }
        return call.param("access_token");
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/files/upload/")) {
            byte[] data = uploads.get(Integer.parseInt(path.substring("/files/upload/".length())));
            if (data != null) {
                send(exchange, 200, "application/octet-stream", data);
                return;
            }
        } else if (path.startsWith("/files/placeholder/")) {
            send(exchange, 200, "image/png", png(path.hashCode()));
            return;
        }
        byte[] media = ClassLifeApi.wav(path);
        if (media != null) {
            send(exchange, 200, "audio/wav", media);
            return;
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Call parse(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.query = exchange.getRequestURI().getRawQuery();
        formValues(call.query, call.params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), call);
        } else if (body.length > 0) {
            formValues(new String(body, StandardCharsets.UTF_8), call.params);
        }
        return call;
    }

    private static void formValues(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = between(headers, "name=\"");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                call.files.put(name, bytes);
            } else if (name != null) {
                call.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start) {
        int i = text.indexOf(start);
        return i < 0 ? null : text.substring(i + start.length(), text.indexOf('"', i + start.length()));
    }

    /** A small solid PNG whose colour follows the seed number. */
    static byte[] png(int seed) {
        int w = 64;
        int h = 64;
        byte[] rgb = {(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed};
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                System.arraycopy(rgb, 0, raw, y * (w * 3 + 1) + 1 + x * 3, 3);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        int[] ints = {data.length, (int) crc.getValue()};
        out.writeBytes(new byte[]{(byte) (ints[0] >> 24), (byte) (ints[0] >> 16), (byte) (ints[0] >> 8), (byte) ints[0]});
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(new byte[]{(byte) (ints[1] >> 24), (byte) (ints[1] >> 16), (byte) (ints[1] >> 8), (byte) ints[1]});
    }
}
