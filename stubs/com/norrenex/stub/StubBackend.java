/*
 * Plain stand-in for the NorreNex backend, which can't be had here. It serves the endpoints that
 * the app's jobs call on a loopback port with the JDK's HttpServer, keeps its state in memory and
 * answers every call in the envelope ApiResponse reads: {"ok": bool, "data": ..., "error": ...}.
 * Each area's endpoints live in its own *Routes class; this class holds the server, the routing,
 * and the users and tokens that every area shares.
 */
package com.norrenex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubBackend {

    /** One endpoint: reads the call and returns the envelope's data, or throws Fail. */
    public interface Route {
        JsonElement handle(Call call) throws Fail;
    }

    /** An error answer: the envelope carries ok=false and this code. */
    public static class Fail extends Exception {
        public final String code;

        public Fail(String code) {
            super(code);
            this.code = code;
        }
    }

    /** One request: its method, path segments after the route's prefix, JSON body and headers. */
    public static class Call {
        public final String method;
        public final List<String> pathParams;
        public final JsonObject body;
        public final String authorization;

        Call(String method, List<String> pathParams, JsonObject body, String authorization) {
            this.method = method;
            this.pathParams = pathParams;
            this.body = body;
            this.authorization = authorization;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int integer(String key, int fallback) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        }

        /** The token from the body's "token" field or a "Bearer" header. */
        public String token() {
            String t = str("token");
            if (t == null && authorization != null && authorization.startsWith("Bearer ")) {
                t = authorization.substring(7);
            }
            return t;
        }
    }

    /** A registered account. */
    public static class User {
        public final int id;
        public final String email;
        public final String password;
        public String nickname;
        public boolean profileComplete;
        public boolean twinReady;

        User(int id, String email, String password, String nickname) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.nickname = nickname;
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Route> routes = new HashMap<>();
    public final Map<String, User> usersByEmail = new HashMap<>();
    public final Map<Integer, User> usersById = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private HttpServer server;
    /** The profiles, which other areas read (a pair's preview shows the partner's types). */
    final ProfileRoutes profileRoutes;

    public StubBackend() {
        new AuthRoutes(this);
        profileRoutes = new ProfileRoutes(this);
        new CounselorRoutes(this);
        new MissionChatRoutes(this);
        new ReunionRoutes(this);
        new SimulationRoutes(this);
    }

    /** Routes "POST auth/login" to a handler; a path ending in "/*" takes path parameters. */
    public void route(String methodAndPath, Route route) {
        routes.put(methodAndPath, route);
    }

    public synchronized User addUser(String email, String password, String nickname) {
        User user = new User(usersById.size() + 1, email, password, nickname);
        usersByEmail.put(email, user);
        usersById.put(user.id, user);
        return user;
    }

    public synchronized String issueToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        return token;
    }

    /** The user a token belongs to; an unknown or missing token is UNAUTHORIZED. */
    public synchronized User userFor(String token) throws Fail {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null) {
            throw new Fail("UNAUTHORIZED");
        }
        return usersById.get(id);
    }

    /** Starts on a free loopback port and returns the base URL the app takes as base_url. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
        JsonObject envelope = new JsonObject();
        int status = 200;
        Route route = routes.get(method + " " + path);
        List<String> params = new ArrayList<>();
        String prefix = path;
        while (route == null && prefix.contains("/")) {
            params.add(0, prefix.substring(prefix.lastIndexOf('/') + 1));
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            route = routes.get(method + " " + prefix + "/*");
        }
        if (route == null) {
            status = 404;
            envelope.addProperty("ok", false);
            envelope.add("data", JsonNull.INSTANCE);
            envelope.addProperty("error", "NOT_FOUND");
        } else {
            try {
                JsonElement data;
                synchronized (this) {
                    data = route.handle(new Call(method, params, body,
                            exchange.getRequestHeaders().getFirst("Authorization")));
                }
                envelope.addProperty("ok", true);
                envelope.add("data", data == null ? JsonNull.INSTANCE : data);
                envelope.add("error", JsonNull.INSTANCE);
            } catch (Fail fail) {
                envelope.addProperty("ok", false);
                envelope.add("data", JsonNull.INSTANCE);
                envelope.addProperty("error", fail.code);
            }
        }
        byte[] out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs the stand-in alone until the process is stopped; prints its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(new StubBackend().start());
    }
}
