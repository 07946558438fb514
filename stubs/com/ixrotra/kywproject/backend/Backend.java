/* Stand-in for the app's backend server: a small HTTP server on loopback, in-memory store seeded from JSON files beside this class. */
package com.ixrotra.kywproject.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    public final Accounts accounts;
    public final HomeEndpoints home;
    public final EditionEndpoints editions;
    final ReportEndpoints reports;
    final CyclopediaEndpoints cyclopedia;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        accounts = new Accounts(this);
        home = new HomeEndpoints(this);
        editions = new EditionEndpoints(this);
        reports = new ReportEndpoints(this);
        cyclopedia = new CyclopediaEndpoints(this);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String apiBase() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public String imageBase() {
        return "http://127.0.0.1:" + port() + "/img";
    }

    /** The URL of the captcha image route that ReportEndpoints registered. */
    public String captchaUrl() {
        return apiBase() + ReportEndpoints.CAPTCHA_PATH;
    }

    public String smsCode(String phone, String action) {
        return accounts.smsCode(phone, action);
    }

    public String captchaText(String cookie) {
        return reports.captchaText(cookie);
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path.startsWith("/") ? path : "/api/" + path, endpoint);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("msg", "ok");
        if (data != null) answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> fail(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg == null ? "" : msg);
        return answer;
    }

    public String putImage(String name, byte[] bytes) {
        String path = "/up/" + name;
        images.put(path, bytes);
        return path;
    }

    /** A number as the answers write it: a whole one without ".0". */
    static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Reads a seed file that lies beside these classes. */
    static <T> T seed(String resource, Class<T> type) {
        try (InputStream in = Backend.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("missing seed file " + resource);
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] image = images.get(path.substring(4));
                if (image == null) {
                    send(exchange, 404, "application/json; charset=utf-8", json(fail(404, "no such image")), null);
                } else {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image, null);
                }
                return;
            }
            Endpoint endpoint = routes.get(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
            if (endpoint == null) {
                send(exchange, 404, "application/json; charset=utf-8", json(fail(404, "no such endpoint " + path)), null);
                return;
            }
            Object answer;
            try {
                answer = endpoint.handle(new Request(exchange));
            } catch (Exception e) {
                e.printStackTrace();
                answer = fail(500, String.valueOf(e));
            }
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                send(exchange, 200, raw.contentType, raw.body, raw.headers);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", json(answer), null);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] json(Object answer) {
        return GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body, Map<String, String> headers) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (headers != null) headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("kyw.api=" + backend.apiBase());
        System.out.println("kyw.img=" + backend.imageBase());
        System.out.println("kyw.captcha=" + backend.captchaUrl());
    }
}
