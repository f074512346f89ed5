package com.cynelia.gsp;

import com.cynelia.gsp.config.CacheConfig;
import com.cynelia.gsp.stub.StubServer;
import com.cynelia.gsp.utils.ACache;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in server for the tests: started once per test JVM on a loopback port, and the app pointed at it
 * through its setting (system property gsp.server) before the app reads it. Surefire registers this as a run
 * listener, so the server is up before the first test's application starts.
 */
public final class TestServer extends RunListener {

    /**
     * Runs before any test's application exists, so the app finds gsp.server already set.
     */
    @Override
    public void testRunStarted(Description description) {
        url();
    }

    /**
     * The property doubles as the started flag: a gsp.server set beforehand is used as it is and
     * no server starts. synchronized keeps two first calls from starting two servers. Port 0 lets
     * the system pick a free port.
     */
    public static synchronized String url() {
        String url = System.getProperty("gsp.server");
        if (url == null) {
            try {
                url = StubServer.start(0).baseUrl();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("gsp.server", url);
        }
        return url;
    }

    /**
     * Calls the server in the session the app keeps (its saved cookie), as the app would: a POST with the JSON body,
     * or a GET when the body is null. Answers the reply ({"code", "message", "data"}).
     */
    public static JsonObject call(String path, String json) {
        // The cookie the app saved at login. It is null before a login, and then no Cookie header
        // is sent.
        String cookie = ACache.get(RuntimeEnvironment.getApplication()).getAsString(CacheConfig.INSTANCE.getCACHE_COOKIES());
        return reply(open(json == null ? "GET" : "POST", path, cookie, json));
    }

    /** Opens a call to the server: the method, the session cookie (or null), the JSON body (or null). */
    public static HttpURLConnection open(String method, String path, String cookie, String json) {
        try {
            // The path is appended to the base URL as it is, so it must begin with "/".
            HttpURLConnection http = (HttpURLConnection) new URL(url() + path).openConnection();
            http.setRequestMethod(method);
            if (cookie != null) http.setRequestProperty("Cookie", cookie);
            if (json != null) {
                http.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                http.setDoOutput(true);
                // Writing the body sends the request. The connection goes back unread so callers
                // can still read reply headers, as server does with Set-Cookie.
                try (OutputStream out = http.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            return http;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply of a call opened by open ({"code", "message", "data"}). */
    public static JsonObject reply(HttpURLConnection http) {
        // HttpURLConnection throws from getInputStream on an error status, so a 4xx or 5xx reply
        // ends up as IllegalStateException.
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
