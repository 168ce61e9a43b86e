// Stand-in for the app's backend (https://api.agent-service.example/, every endpoint of model/api/*Api.java):
// a local HTTP server on 127.0.0.1 that reads the request (query, form, JSON, multipart) and hands it to Backend.
package com.jaldelix.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import okio.BufferedSource;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AgentServer {
    private final HttpServer http;
    private final Backend backend;
    private volatile boolean down;

    private AgentServer(HttpServer http) throws IOException {
        this.http = http;
        this.backend = new Backend(new String(read(AgentServer.class.getResourceAsStream("seed.json")),
                StandardCharsets.UTF_8), baseUrl());
    }

    /** Starts a server with fresh state from seed.json on the given port (0 = any free port). */
    public static AgentServer start(int port) throws IOException {
        // This serves plain HTTP on the loopback address only, while the backend it imitates
        // answers over HTTPS.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        AgentServer server = new AgentServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** While down, every request fails with 503, as when the backend can't be reached. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The last SMS code sent to this phone (null if none). */
    public String smsCode(String phone) {
        return backend.smsCode(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        if (down) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            byte[] body = read(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            ct = ct == null ? "" : ct.toLowerCase();
            JsonObject json = null;
            List<Object[]> files = new ArrayList<>();
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), params);
            } else if (ct.startsWith("multipart/")) {
                multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), params, files);
            } else if (body.length > 0) {
                JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                json = e.isJsonObject() ? e.getAsJsonObject() : null;
            }
            String path = ex.getRequestURI().getPath().substring(1);
            Object r = backend.call(path, ex.getRequestHeaders().getFirst("uuid"), params, json, files);
            if (r instanceof byte[]) {
                out = (byte[]) r;
                type = URLConnection.guessContentTypeFromName(path);
            } else if (r instanceof String) {
                out = ((String) r).getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=UTF-8";
            } else if (r != null) {
                out = Backend.GSON.toJson((JsonElement) r).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                out = new byte[0];
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        // A HEAD request (okdownload asks one for a file's length) gets the length without the body.
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
        }
        ex.sendResponseHeaders(status, head || out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(out);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(in))) {
            return source.readByteArray();
        }
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts go to params (a JSON-quoted value is unquoted); parts with a filename go to files as {name, filename, bytes}. */
    private static void multipart(byte[] body, String contentType, Map<String, String> params, List<Object[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            String value = part.substring(h + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) {
                files.add(new Object[]{name, filename, bytes});
            } else if (name != null) {
                String text = new String(bytes, StandardCharsets.UTF_8);
                if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
                    text = Backend.GSON.fromJson(text, String.class);
                }
                params.put(name, text);
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
