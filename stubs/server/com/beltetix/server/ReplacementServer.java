package com.beltetix.server;

import com.google.gson.Gson;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's own server, which can't be had here. It listens on 127.0.0.1 only and
 * answers the paths the app's jobs call, from the data files under server-data/server/. Each area's
 * paths are registered by one *Routes class. Answers are {"errNo":0,"errstr":"success","data":...};
 * a failure carries the errNo of the app's ErrorCode. Fields that the app's ResponseDecryptor
 * decrypts are RC4-encrypted and Base64-encoded with the key that AntiSpam.generateKey derives
 * from the version code the app sends as "vc".
 */
public class ReplacementServer {
    public static final int LOGIN_REQUIRED = 3;
    public static final int ANTISPAM_ERROR = 5;
    public static final int PARAM_ERROR = 6;
    public static final int PHONE_NUMBER_INVALID = 20001;

    /** One path's work: returns the "data" object, or throws ApiError. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    /** The error answer of a route. */
    public static class ApiError extends Exception {
        public final int errNo;

        public ApiError(int errNo, String errstr) {
            super(errstr);
            this.errNo = errNo;
        }
    }

    /** One request: its path, its query and form parameters, and its session. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> cookies;
        public final byte[] body;
        final ReplacementServer server;

        Request(ReplacementServer server, String path, Map<String, String> params, Map<String, String> cookies, byte[] body) {
            this.server = server;
            this.path = path;
            this.params = params;
            this.cookies = cookies;
            this.body = body;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The session id the app sent, as the ZYBUSS cookie or parameter. */
        public String sessionId() {
            String id = cookies.get("ZYBUSS");
            return id == null || id.isEmpty() ? param("ZYBUSS") : id;
        }

        /** The user of the session, or null when it is none of the server's. */
        public String user() {
            return server.sessions.get(sessionId());
        }

        /** The user of the session; a request without one is answered LOGIN_REQUIRED. */
        public String requireUser() throws ApiError {
            String user = user();
            if (user == null) {
                throw new ApiError(LOGIN_REQUIRED, "请先登录");
            }
            return user;
        }

        /** Encrypts a text as the app's ResponseDecryptor expects, with the key of the app's "vc". */
        public String encrypt(String plain) {
            return server.encrypt(plain, param("vc"));
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** session id to user id */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        new AppRoutes().register(this);
        new AccountRoutes().register(this);
        new WebRoutes().register(this);
        new DictationRoutes().register(this);
        new ReciteRoutes().register(this);
        new SearchRoutes().register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Opens a session for a user and returns its id. */
    public String openSession(String user) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, user);
        return id;
    }

    public void closeSession(String id) {
        sessions.remove(id);
    }

    public ReplacementServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Reads a JSON data file from server-data/server/ on the class path. */
    public static JsonObject data(String name) {
        InputStream in = ReplacementServer.class.getResourceAsStream("/server/" + name);
        if (in == null) {
            throw new IllegalStateException("no data file " + name);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Lowercase hex MD5 of "maths" + seed: the key that the app's AntiSpam.generateKey gives. */
    public static String rc4Key(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(("maths" + seed).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String encrypt(String plain, String versionCode) {
        byte[] key = rc4Key(versionCode).getBytes(StandardCharsets.UTF_8);
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return Base64.getEncoder().encodeToString(out);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, String> cookies = new HashMap<>();
        String cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        Route route = routes.get(path);
        if (route == null) {
            send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            Object data = route.handle(new Request(this, path, params, cookies, body));
            if (data instanceof byte[]) {
                send(exchange, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", (byte[]) data);
                return;
            }
            answer.addProperty("errNo", 0);
            answer.addProperty("errstr", "success");
            answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data == null ? new JsonObject() : data));
        } catch (ApiError e) {
            answer.addProperty("errNo", e.errNo);
            answer.addProperty("errstr", e.getMessage());
            answer.add("data", new JsonObject());
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server until stopped: the port is the first argument, or a free one. */
    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("replacement server at " + server.url());
    }
}
