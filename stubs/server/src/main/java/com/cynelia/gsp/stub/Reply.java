/*
 * Stand-in backend server: a handler's answer, put by the Router into the envelope
 * {"code":...,"message":"...","data":...} (data always present, null when there is none).
 */
package com.cynelia.gsp.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    public static final int OK = 200;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int code;
    final String message;
    final JsonElement data;
    final Map<String, String> headers = new LinkedHashMap<>();
    /** A body sent as it is (a file, an image, a page) instead of the envelope; null for the envelope. */
    byte[] raw;
    String rawType;

    private Reply(int code, String message, JsonElement data) {
        this.code = code;
        this.message = message;
        this.data = data == null ? JsonNull.INSTANCE : data;
    }

    /** Success carrying data (a JsonElement, or any object Gson turns into JSON; null for none). */
    public static Reply ok(Object data) {
        return ok("操作成功", data);
    }

    public static Reply ok(String message, Object data) {
        return new Reply(OK, message, data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
    }

    public static Reply fail(int code, String message) {
        return new Reply(code, message, null);
    }

    /** A body sent as it is, with that content type (e.g. "image/png"), without the envelope. */
    public static Reply raw(byte[] body, String contentType) {
        Reply reply = new Reply(OK, "", null);
        reply.raw = body;
        reply.rawType = contentType;
        return reply;
    }

    /** Adds an HTTP header to the answer (e.g. Set-Cookie). */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
