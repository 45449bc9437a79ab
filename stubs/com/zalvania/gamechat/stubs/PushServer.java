// Stand-in for the push service that the app posts to (POST <base>/fcm/send), not the real service:
// a plain HTTP server on 127.0.0.1 that answers as the push service does and keeps every request it
// gets for tests to read. Nothing is delivered to any device.
package com.zalvania.gamechat.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PushServer {
    /** The system property that RetrofitClient reads its base URL from. */
    public static final String URL_PROPERTY = "gamechat.push.url";

    private static HttpServer server;
    private static int port;
    private static final List<Received> received = new ArrayList<>();

    private PushServer() { }

    /** One POST to /fcm/send, as it came. */
    public static final class Received {
        public final String authorization;
        public final String contentType;
        public final String body;

        Received(String authorization, String contentType, String body) {
            this.authorization = authorization;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /**
     * Starts the server unless it runs (on the port it had before, if any), points URL_PROPERTY at
     * it and returns its base URL, e.g. "http://127.0.0.1:40123/".
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/fcm/send", PushServer::handle);
            server.start();
            port = server.getAddress().getPort();
        }
        String url = "http://127.0.0.1:" + port + "/";
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The requests received so far, oldest first. */
    public static synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    public static synchronized void clear() {
        received.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!exchange.getRequestMethod().equals("POST")) {
                answer(exchange, 405, "{\"error\":\"POST only\"}");
                return;
            }
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (PushServer.class) {
                received.add(new Received(authorization, exchange.getRequestHeaders().getFirst("Content-Type"), body));
            }
            // Any value after key= passes here, while the real service answers 401 for a server
            // key it does not know.
            if (authorization == null || !authorization.startsWith("key=")) {
                answer(exchange, 401, "{\"error\":\"Unauthorized\"}");
            } else if (target(body) == null) {
                answer(exchange, 400, "{\"success\":0,\"failure\":1,\"error\":\"MissingRegistration\"}");
            } else {
                // Any non-empty token succeeds here, and only the two counts come back, while the
                // real service also sends multicast_id, canonical_ids and a results list with a
                // message_id or an error per token.
                answer(exchange, 200, "{\"success\":1,\"failure\":0}");
            }
        }
    }

    /** The message's non-empty "to", or null when it has none or the body is not a JSON object. */
    @SuppressWarnings("deprecation")
    private static String target(String body) {
        try {
            JsonElement to = new JsonParser().parse(body).getAsJsonObject().get("to");
            String token = to == null || !to.isJsonPrimitive() ? null : to.getAsString();
            return token == null || token.isEmpty() ? null : token;
        } catch (RuntimeException notJsonObject) {
            return null;
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
