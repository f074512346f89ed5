package com.cynelia.gsp;

import com.cynelia.gsp.stub.StubServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The stand-in server for the tests: started once per test JVM on a loopback port, and the app pointed at it
 * through its setting (system property gsp.server) before the app reads it. Surefire registers this as a run
 * listener, so the server is up before the first test's application starts.
 */
public final class TestServer extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        url();
    }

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
}
