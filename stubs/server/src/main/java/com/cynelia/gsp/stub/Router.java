/*
 * Stand-in backend server: the router. Maps (method, path pattern with {var} parts) to a handler, wraps each
 * handler's answer in the envelope the app reads ({"code":200,"message":"...","data":...}) and writes it (a raw
 * answer, such as a file or an image, goes out as it is).
 */
package com.cynelia.gsp.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Router implements HttpHandler {

    /** One call of the app: gets the request, answers a Reply or throws an ApiError. */
    public interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final int vars;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            int count = 0;
            for (String segment : segments) {
                if (isVar(segment)) count++;
            }
            this.vars = count;
            this.handler = handler;
        }

        /** The path's variables when the path matches this route, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> values = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (isVar(segments[i])) {
                    values.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return values;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    Router(Store store) {
        this.store = store;
    }

    public void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
    }

    public void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = split(exchange.getRequestURI().getPath());
            // A path matching several patterns goes to the one with the most fixed parts
            Route found = null;
            Map<String, String> vars = null;
            for (Route route : routes) {
                if (!route.method.equals(exchange.getRequestMethod())) continue;
                Map<String, String> values = route.match(path);
                if (values != null && (found == null || route.vars < found.vars)) {
                    found = route;
                    vars = values;
                }
            }
            if (found == null) {
                send(exchange, 404, Reply.fail(404, "接口不存在"));
                return;
            }
            Reply reply;
            try {
                reply = found.handler.handle(new Call(exchange, vars, store));
            } catch (ApiError e) {
                reply = Reply.fail(e.code, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.fail(500, "服务器内部错误");
            }
            send(exchange, 200, reply);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, Reply reply) throws IOException {
        if (reply.raw != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.rawType);
            exchange.sendResponseHeaders(status, reply.raw.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.raw);
            }
            return;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", reply.code);
        envelope.addProperty("message", reply.message);
        envelope.add("data", reply.data);
        byte[] bytes = Reply.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    private static boolean isVar(String segment) {
        return segment.startsWith("{") && segment.endsWith("}");
    }
}
