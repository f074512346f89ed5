/*
 * Stand-in backend server: one request as the handlers see it (path variables, query, JSON body, the session's
 * operator).
 */
package com.cynelia.gsp.stub;

import com.cynelia.gsp.stub.model.Operator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Call {

    public static final String SESSION_COOKIE = "SESSION";

    private final HttpExchange exchange;
    private final Map<String, String> vars;
    private final Store store;
    private byte[] body;
    private JsonObject json;

    Call(HttpExchange exchange, Map<String, String> vars, Store store) {
        this.exchange = exchange;
        this.vars = vars;
        this.store = store;
    }

    /** The value of a {name} part of the route's path. */
    public String var(String name) {
        return vars.get(name);
    }

    /** A query parameter, or null. */
    public String query(String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (key.equals(name)) return eq < 0 ? "" : decode(pair.substring(eq + 1));
        }
        return null;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The value of a cookie the request carries, or null. */
    public String cookie(String name) {
        String cookies = header("Cookie");
        if (cookies == null) return null;
        for (String part : cookies.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) return part.substring(eq + 1).trim();
        }
        return null;
    }

    public byte[] body() {
        if (body == null) {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                body = out.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return body;
    }

    /** The JSON body as an object (empty when there is no body). */
    public JsonObject json() {
        if (json == null) {
            String text = new String(body(), StandardCharsets.UTF_8).trim();
            json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
        return json;
    }

    /** A field of the JSON body as text, or null when absent or null. */
    public String string(String field) {
        JsonElement value = json().get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The operator of the request's session; a call without a valid session fails with code 401. */
    public Operator operator() {
        Operator operator = store.sessionOperator(cookie(SESSION_COOKIE));
        if (operator == null) throw new ApiError(ApiError.SESSION_EXPIRED, "登录已过期，请重新登录");
        return operator;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
